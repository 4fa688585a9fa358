package pellevan.saykit.core

/**
 * The game's setWebShopParams: hands the web shop's parameters to the billing manager.
 */
internal class TrackedJobTask(
    private val handler: BillingRequestHandlerImpl,
    private val externalId: String?,
    private val context: String?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        (handler.delegate.storage as BillingManager).setWebShopParams(WebShopParams(externalId, context))
    }
}
