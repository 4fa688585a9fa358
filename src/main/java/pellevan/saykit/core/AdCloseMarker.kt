package pellevan.saykit.core

import kotlin.time.Duration

/**
 * Watches full-screen ads that come back after the app was left while they were on screen; told
 * of every close with the show's start.
 */
interface AdCloseMarker {
    fun isEnabled(): Boolean

    fun track(format: AdFormat, event: String, showTime: Duration)
}
