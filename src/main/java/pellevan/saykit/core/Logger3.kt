package pellevan.saykit.core

/**
 * Tag-and-method log lines for the Java callers: the same "[tag][method] message" lines as
 * LogUtil, debug by default and errors through logError.
 */
object Logger3 {
    @JvmStatic
    fun log(logger: Logger, tag: String, method: String, message: String?) =
        LogUtil.log(logger, tag, method, message)

    @JvmStatic
    fun logError(logger: Logger, tag: String, method: String, message: String?, throwable: Throwable?) =
        LogUtil.logError(logger, tag, method, message, throwable)

    /**
     * logError with its arguments left out by mask: bit 8 drops the throwable.
     */
    @JvmStatic
    fun logErrorDefault(logger: Logger, tag: String, method: String, message: String?, throwable: Throwable?, mask: Int) =
        LogUtil.logError(logger, tag, method, message, if (mask and 8 != 0) null else throwable)
}
