package pellevan.saykit.core

/**
 * Kotlin forms of the tag-and-method log lines: `logger.log(tag, method, message)` writes a debug
 * line, or an exception line when an error is given.
 */
internal fun Logger.log(componentTag: String, messageTag: String, message: String? = null, error: Throwable? = null) =
    LogUtil.log(this, componentTag, messageTag, message, error)

internal fun Logger.debug(tag: String, method: String, message: String?) = LogUtil.log(this, tag, method, message)

internal fun Logger.error(tag: String, method: String, message: String?, throwable: Throwable? = null) =
    LogUtil.logError(this, tag, method, message, throwable)

internal fun writeLog(logger: Logger, tag: String, method: String, message: String?) = LogUtil.log(logger, tag, method, message)
