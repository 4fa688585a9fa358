/*
 * Suspending callable that launches the web shop through BillingManager with the stored external
 * id and context, either of which may be null.
 */
package pellevan.saykit.core

class WebShopLauncher(
    private val service: BillingRequestHandlerImpl,
    private val externalId: String?,
    private val context: String?
) : suspend () -> Unit {
    override suspend fun invoke() {
        (service.delegate.storage as BillingManager).launchOpenWebShop(WebShopParams(this.externalId, this.context))
    }
}
