package pellevan.saykit.core

/**
 * The live replacement state: while it is on, a rewarded request may be served by an
 * interstitial (see AdManagerFullscreen). A close of an ad ends the live state.
 */
interface AdLiveState {
    fun onAdClosed(format: AdFormat)
}
