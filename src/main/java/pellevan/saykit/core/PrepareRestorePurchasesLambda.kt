/*
 * Logs the call, then runs ResetPurchaseValidationTimeAction on the billing storage using the
 * dispatcher taken from the storage's coroutine contexts.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

class PrepareRestorePurchasesLambda(
    private val billing: PlatformBillingValidator
) {

    suspend fun prepareToRestorePurchases() {
        billing.delegate.getLogger().log(tag = "PlatformBillingValidator", msg = "prepareToRestorePurchases", message = null)
        // These casts assume the concrete BillingStorage and CoroutineContextHolder2 types, and
        // any other implementation fails here with ClassCastException.
        val storage = billing.delegate.getBillingStorage() as BillingStorage
        val context = (storage.delegate.getCoroutineContexts() as CoroutineContextHolder2).dispatcher.value
        withContext(context, ResetPurchaseValidationTimeAction(storage, null))
    }
}
