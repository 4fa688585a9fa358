package pellevan.saykit.core

/**
 * Detail level of an analytics log event. Debug events are sent only while the event's debug
 * level is on.
 */
enum class LogLevel {
    Verbose,
    Debug,
}
