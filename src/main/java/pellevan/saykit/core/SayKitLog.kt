package pellevan.saykit.core

import android.content.pm.ApplicationInfo

/**
 * The SDK's log switches: the game's own switch (SayKit.Debug.setLogsEnabled, kept in the
 * PlayerPrefs under debugKey), the remote config's debug value, and whether the app is a debug
 * build. The logger writes only while the switches that apply are on.
 */
object SayKitLog {
    const val TAG = "SayKit"

    /** The PlayerPrefs key of the game's log switch (non-zero: on). */
    const val debugKey = "SAYKIT_DEBUG_LOGS"

    /** The game's switch, read from the PlayerPrefs at start. */
    @Volatile
    var isDebugEnabled = false

    /** The remote config's switch: its runtime debug value is non-zero. */
    @Volatile
    var isDebug = false

    val isEnabled: Boolean get() = isDebugEnabled

    /** The app is built debuggable. */
    val isDebuggable: Boolean
        get() = ServiceLocator.context.value.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun log(message: String) {
        ServiceLocator.logger.value.logDebug(message)
    }
}
