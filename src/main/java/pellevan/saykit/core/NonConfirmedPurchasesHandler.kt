/*
 * Runs the owner's check of non-confirmed purchases, but only while the owner is not connected.
 */
package pellevan.saykit.core

internal class NonConfirmedPurchasesHandler(
    private val owner: BillingManager
) {
    suspend operator fun invoke() {
        if (!owner.connected) {
            owner.checkNonConfirmedPurchases()
        }
    }
}
