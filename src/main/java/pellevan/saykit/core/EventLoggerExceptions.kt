package pellevan.saykit.core

/**
 * An exception event: where it happened goes in the first text, the exception's message in the
 * second, as the SDK's sk_exception events carry them.
 */
fun EventLogger.logException(name: String, source: String?, message: String?) {
    trackEvent(name, extra1 = source, extra2 = message)
}
