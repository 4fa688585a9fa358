package pellevan.saykit.core

/**
 * Error events for the analytics log: "sk_error" with the error's code, what failed and the
 * failure's message.
 */
object ErrorEvents {
    @JvmStatic
    fun log(eventLogger: EventLogger, message: String, error: Throwable?, code: Int) =
        EventLogger.log(eventLogger, "sk_error", code, 0, 0, message, error?.message, 0)
}
