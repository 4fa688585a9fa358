/*
 * Attaches a purchase id to a stored purchase request: it logs the request's details, then has the
 * DAO update the row matching the product, the Google store and the added time.
 */
package pellevan.saykit.core

import kotlin.time.Duration

internal class PurchaseIdUpdater(
    private val component: BillingStorage,
    private val productId: String,
    private val addedAt: Duration,
    private val purchaseId: String,
) {
    suspend operator fun invoke(): Unit {
        val logger = component.delegate.logger
        LogUtil.log(
            logger = logger,
            tag = "BillingStorage",
            method = "setPurchaseIdToRequest",
            message = "productId=${productId} store=${Store.Google} addedAt=${addedAt} purchaseId=${purchaseId}",
        )
        // addedAt is passed as whole milliseconds, so 1.5 ms becomes 1.
        component.delegate.purchaseRequestDao.updatePurchaseId(
            productId,
            Store.Google,
            addedAt.inWholeMilliseconds,
            purchaseId,
        )
    }

}
