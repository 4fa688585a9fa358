package pellevan.saykit.core

/** LogUtil.log with the module and method named as the purchase store names them. */
internal fun LogUtil.log(logger: Logger, modName: String, methodName: String, message: String?) =
    log(logger, modName, methodName, message, null)

/** LogUtil.log with only the method given, as message. */
internal fun LogUtil.log(internal: Logger, tag: String, message: String) = log(internal, tag, message, null, null)
