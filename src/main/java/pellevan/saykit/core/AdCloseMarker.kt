package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Watches full-screen ads that come back after the app was left while they were on screen; told
 * of every close with the show's start.
 */
internal interface AdCloseMarker {
    fun isEnabled(): Boolean

    fun track(format: AdFormat, event: String, showTime: Duration)

    /** The ad on screen, kept from its display to its end so that a click on it is stamped. */
    var pendingDisplay: AdShowState?
}
