package pellevan.saykit.core

/**
 * An event with a message and its details, sent as ChromeTabsAnalyticsImpl sends them: message as
 * the event's first text, details as its second.
 */
internal fun EventLogger.log(name: String, message: String?, details: String?) {
    // 114: every id at its default.
    EventLogger.log(this, name, 0, 0, 0, message, details, 114)
}
