package pellevan.saykit.core

import android.os.Bundle

/**
 * Logs app events to Facebook. FacebookEventSender is the implementation.
 */
interface FacebookEvents {
    fun logEvent(eventName: String, params: Bundle?)
}
