package pellevan.saykit.core

/** Short forms of the log levels: d writes a debug line, w a warning, e an error. */
internal fun Logger.d(message: String) = logDebug(message)

/** A debug line whose text is built only when called. */
internal inline fun Logger.d(message: () -> String) = logDebug(message())

internal fun Logger.w(message: String) = logWarning(message)

internal fun Logger.e(message: String) = logError(message)
