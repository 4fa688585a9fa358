package pellevan.saykit.core

private class RetrieveTokenAction(private val owner: BillingManager) {
    suspend operator fun invoke(): List<ReceivedToken> {
        // Throws ClassCastException if the product store is not SayPayBilling.
        return (owner.environment.productStore as SayPayBilling).queryNonConfirmedPurchases()
    }
}
