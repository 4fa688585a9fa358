package pellevan.saykit.core

/**
 * Tag-and-method log lines written as `logger.logDebug(tag, method, message)`; a throwable makes an
 * error line an exception line (LogUtil).
 */
internal fun Logger.logDebug(tag: String, method: String, message: String?) = LogUtil.log(this, tag, method, message)

internal fun Logger.logEvent(tag: String, method: String, message: String?) = LogUtil.log(this, tag, method, message)

internal fun Logger.info(tag: String, method: String, message: String?) = LogUtil.log(this, tag, method, message)

internal fun Logger.logError(tag: String, method: String, message: String? = null, throwable: Throwable? = null) =
    LogUtil.logError(this, tag, method, message, throwable)

/** The same line where the method is named as the event (`logEvent(tag, event = ..., message = ...)`). */
@JvmName("logNamedEvent")
internal fun Logger.logEvent(tag: String, event: String, message: String) = LogUtil.log(this, tag, event, message)
