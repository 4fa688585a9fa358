/*
 * Asks the owner's product store, cast to SayPayBilling, for purchases not yet confirmed.
 */
package pellevan.saykit.core

internal class RetrieveTokenAction(private val owner: BillingManager) {
    suspend operator fun invoke(): Any? {
        return (owner.environment.productStore as SayPayBilling).queryNonConfirmedPurchases()
    }
}
