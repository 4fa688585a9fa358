package pellevan.saykit.core

/**
 * The settings the game makes on the device itself, kept in its PlayerPrefs: the log switch.
 */
class LocalConfig(private val preferences: PreferenceCache, private val logger: AndroidLogger) {
    /**
     * Stored for the next start as well; the logger writes from now on while the app is debuggable
     * and the switch is on.
     */
    fun setLogsEnabled(enabled: Boolean) {
        preferences.putInt(SayKitLog.debugKey, if (enabled) 1 else 0)
        SayKitLog.isDebugEnabled = enabled
        logger.enabled = SayKitLog.isDebuggable && enabled
    }
}
