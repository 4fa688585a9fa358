package pellevan.saykit.core

/**
 * The consent flag's two parts: the user's choice (SetConsentFlag) and whether consent is available
 * at all. Nothing turns availability off, so the user's choice alone decides. Also the debug log of
 * the SDK's own state services.
 */
object ConsentState2 {
    @Volatile
    var userEnabled = true

    @Volatile
    var available = true

    fun log(message: String) = ServiceLocator.logger.value.logDebug(message)
}
