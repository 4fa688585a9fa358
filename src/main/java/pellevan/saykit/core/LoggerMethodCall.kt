package pellevan.saykit.core

/**
 * A call of a module's method with its details, as the web shop's billing logs its calls.
 */
internal fun Logger.logMethodCall(tag: String, method: String, message: String?) = log(tag, method, message)
