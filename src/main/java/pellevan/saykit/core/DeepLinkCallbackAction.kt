package pellevan.saykit.core

internal class DeepLinkCallbackAction(
    private val owner: DeepLinkHandler,
    private val deepLink: String,
    private val errorTag: String
) {
    /**
     * Failures in the deep link callback are logged and reported here and do not propagate.
     */
    suspend operator fun invoke() {
        try {
            // With no callback set, the deep link is dropped.
            owner.callback?.invoke(deepLink)
        } catch (throwable: Throwable) {
            owner.services.logger.logException(errorTag, throwable)

            owner.services.analytics.log(
                "sk_exception",
                detail = errorTag,
                extra = throwable.message
            )

            owner.services.platform.reportException(throwable)
        }
    }
}
