/*
 * Persists the web-shop flag, the purchase-attempt state and confirmed purchases through the
 * delegated settings. Every settings access runs on the IO context from the delegate's
 * coroutineContexts. Logger, settings and contexts all come from the delegate by interface
 * delegation, so the class keeps no state of its own.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

internal class SayPayStorage(
    val delegate: SayPayStorageComponents,
) : PurchaseStorage, SayPayStorageComponents by delegate {

    suspend fun wasWebShopLaunched(): Boolean {
        val value: Boolean? = withContext(coroutineContexts.IO) {
            settings.getWebShopState()
        }
        logger.log("SayPayStorage", "wasWebShopLaunched", "value=$value")
        // A null state from settings is reported as not launched.
        return value ?: false
    }

    suspend fun setWebShopLaunched(isLaunched: Boolean) {
        // Logged before the write, so the entry appears even if the write fails.
        logger.log("SayPayStorage", "setWebShopLaunched", "isLaunched=$isLaunched")
        withContext(coroutineContexts.IO) {
            settings.setWebShopState(isLaunched)
        }
    }

    suspend fun setPurchaseAttemptInProgress(purchaseAttempt: PurchaseAttempt) {
        logger.log("SayPayStorage", "setPurchaseAttemptInProgress", "attempt=$purchaseAttempt")
        withContext(coroutineContexts.IO) {
            settings.setPurchaseAttemptState(purchaseAttempt)
        }
    }

    suspend fun loadPurchaseState(): PurchaseState = withContext(coroutineContexts.IO) {
        settings.confirmedPurchasesQuery().toPurchaseState()
    }

    suspend fun savePurchases(confirmed: ArrayList<SayPayPurchase>) = withContext(coroutineContexts.IO) {
        settings.mergeConfirmedPurchasesJob(confirmed)
    }
}
