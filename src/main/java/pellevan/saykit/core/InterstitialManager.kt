package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import pellevan.saykit.SayKitAdDisplayedData
import pellevan.saykit.SayKitAdRevenuePaidData
import pellevan.saykit.SayKitAdShownData
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitRewardedClosedCallback
import kotlin.time.Duration

/**
 * The full-screen ads as the game asks for them: whether an interstitial or a rewarded ad can be
 * shown for a placement, showing one with the callback told of its close, and the ads' displays
 * (impressions), closes ("shown") and paid revenue as flows.
 */
internal interface InterstitialManager {
    val interstitialShown: Flow<SayKitAdShownData>
    val interstitialDisplayed: Flow<SayKitAdDisplayedData>
    val interstitialRevenuePaid: Flow<SayKitAdRevenuePaidData>
    val rewardedShown: Flow<SayKitAdShownData>
    val rewardedDisplayed: Flow<SayKitAdDisplayedData>
    val rewardedRevenuePaid: Flow<SayKitAdRevenuePaidData>

    fun isInterstitialAvailable(placement: String?, loadTimeout: Duration): Boolean

    fun showInterstitial(placement: String?, loadTimeout: Duration, adaptiveBanner: Boolean, callback: SayKitInterstitialClosedCallback?): Boolean

    fun showRewarded(placement: String?, adaptiveBanner: Boolean, callback: SayKitRewardedClosedCallback?): Boolean

    /** RewardedReady, RewardedNotReady, or a state that is neither (blocked, skipped). */
    fun rewardedAvailability(placement: String?): pellevan.saykit.core.Duration

    /** Reports that the game asked for an ad of the format at a placement when none was ready. */
    fun trackNotReady(format: AdFormat, placement: String)
}
