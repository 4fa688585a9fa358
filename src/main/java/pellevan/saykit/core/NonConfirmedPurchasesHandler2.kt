/*
 * Runs the manager's unconfirmed-purchase check, but only while the manager reports that it is not
 * connected.
 */
package pellevan.saykit.core

class NonConfirmedPurchasesHandler2(
    private val manager: BillingManager
) {

    suspend operator fun invoke() {
        if (!manager.connected) {
            manager.checkNonConfirmedPurchases()
        }
    }
}
