package pellevan.saykit

/**
 * Told when the interstitial the game asked for has closed.
 */
fun interface SayKitInterstitialClosedCallback {
    fun invoke()
}
