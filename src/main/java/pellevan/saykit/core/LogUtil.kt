package pellevan.saykit.core

/**
 * Tag-and-method log lines: "[tag][method] message". The message part is left out when null,
 * e.g. "[NotificationCenter][hideAll]".
 */
object LogUtil {
    @JvmStatic
    fun format(tag: String, method: String, message: String?): String =
        if (message == null) "[$tag][$method]" else "[$tag][$method] $message"

    /**
     * Debug line. A throwable makes it an exception line, so the stack trace is kept.
     */
    @JvmStatic
    @JvmOverloads
    fun log(logger: Logger, tag: String, method: String, message: String? = null, throwable: Throwable? = null) {
        val line = format(tag, method, message)
        if (throwable == null) logger.logDebug(line) else logger.logException(line, throwable)
    }

    /**
     * Error line; with a throwable it is written together with its stack trace.
     */
    @JvmStatic
    @JvmOverloads
    fun logError(logger: Logger, tag: String, method: String, message: String? = null, throwable: Throwable? = null) {
        val line = format(tag, method, message)
        if (throwable == null) logger.logError(line) else logger.logException(line, throwable)
    }

    /**
     * Verbose line; written like a debug line.
     */
    @JvmStatic
    fun v(logger: Logger, tag: String, method: String, message: String? = null) {
        log(logger, tag, method, message)
    }

    /**
     * Error line with an optional throwable; the same as logError.
     */
    @JvmStatic
    fun e(logger: Logger, tag: String, method: String, message: String? = null, throwable: Throwable? = null) {
        logError(logger, tag, method, message, throwable)
    }
}
