/*
 * Returns the confirmed purchases from the environment's product store, which must be a
 * SayPayBilling or the cast throws.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class LoadConfigCoroutine(
    private val owner: BillingManager
) {

    suspend operator fun invoke(scope: CoroutineScope): Any? {
        val store = owner.environment.productStore as SayPayBilling
        return store.queryConfirmedPurchases()
    }
}
