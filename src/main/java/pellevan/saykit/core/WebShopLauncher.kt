package pellevan.saykit.core

class WebShopLauncher(
    private val service: ServiceScope,
    private val externalId: String?,
    private val context: String
) {
    /**
     * externalId may be null and is passed to WebShopParams unchanged.
     */
    suspend operator fun invoke() {
        (service.delegate.getBillingManager() as BillingManager).launchOpenWebShop(WebShopParams(this.externalId, this.context))
    }
}
