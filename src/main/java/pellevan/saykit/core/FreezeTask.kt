package pellevan.saykit.core

/**
 * The interstitial's freeze timeout, as CurrentDurationCollector schedules it
 * (AdFreezeTracker.onInterstitialTimeout).
 */
internal class FreezeTask(receiver: AdFreezeTracker) : Function0<Unit> by InterstitialTimeoutReference(receiver)
