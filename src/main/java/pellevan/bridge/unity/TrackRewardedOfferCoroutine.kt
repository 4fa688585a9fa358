/*
 * Wraps SayKit.trackRewardedOffer in a block the bridge can launch. The provider code, provider id
 * and XP are fixed when the block is built, and each run passes them through unchanged.
 */
package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

/**
 * Both provider strings may be null and are passed on as they are.
 */
internal suspend fun trackRewardedOffer(offerProviderCode: String?, offerProviderId: String?, offerXP: Int) =
    SayKit.trackRewardedOffer(offerProviderCode, offerProviderId, offerXP)

/**
 * The block SayKitBridge launches: runs the wrapper above in the bridge's scope.
 */
internal class TrackRewardedOfferCoroutine(private val offerProviderCode: String?, private val offerProviderId: String?, private val offerXP: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        trackRewardedOffer(offerProviderCode, offerProviderId, offerXP)
    }
}
