/*
 * Passes the event's ad to the owner's waterfall logger, tagged sk_interstitial_waterfall.
 */
package pellevan.saykit.core

internal class InterstitialWaterfallCoroutine(
    private val event: AdInfo,
    private val owner: MaxMediationInitializer,
) {
    suspend fun invokeSuspend() {
        owner.logWaterfallResult(event.ad, "sk_interstitial_waterfall")
    }
}
