/*
 * Holds an offer id and an ad network, either of which may be null, and hands both unchanged to
 * SayKit.trackInterstitialOffer each time it is invoked.
 */
package pellevan.bridge.unity

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.SayKit

internal class TrackInterstitialOfferAction(
    private val offerId: String?,
    private val adNetwork: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SayKit.trackInterstitialOffer(offerId, adNetwork)
    }
}
