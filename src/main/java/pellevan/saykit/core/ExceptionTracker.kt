package pellevan.saykit.core

/**
 * Sends an SDK event (such as sk_exception) with what failed and the error's message.
 */
interface ExceptionTracker {
    fun trackEvent(name: String, details: String?, errorMessage: String?)
}
