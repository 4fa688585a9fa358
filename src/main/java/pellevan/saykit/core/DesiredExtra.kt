package pellevan.saykit.core

/**
 * An extra a config asks for (ConfigFlowCollector): its key and value. A debug, development or
 * enable-all-analytics extra starts the inspector.
 */
data class DesiredExtra(val key: String, val value: String?) {
    companion object {
        const val KEY_DEBUG = "debug"
        const val KEY_DEVELOPMENT = "development"
        const val KEY_ENABLE_ALL_ANALYTICS = "enable_all_analytics"
    }
}
