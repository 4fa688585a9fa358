/*
 * Adapts AdFreezeTracker.onInterstitialTimeout to a no-argument function, calling it on the given
 * receiver.
 */
package pellevan.saykit.core

/**
 * Bound reference to [AdFreezeTracker.onInterstitialTimeout].
 */
internal class InterstitialTimeoutReference(
    private val receiver: AdFreezeTracker
) : Function0<Unit> {
    override fun invoke() {
        receiver.onInterstitialTimeout()
    }
}
