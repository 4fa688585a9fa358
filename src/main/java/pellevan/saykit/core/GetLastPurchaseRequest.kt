/*
 * Logs the lookup, then asks the purchase-request DAO for the last Google-store request for one
 * product id.
 */
package pellevan.saykit.core

internal class GetLastPurchaseRequest(
  private val billing: BillingStorage,
  private val productId: String,
) {
  suspend operator fun invoke() = billing.delegate.run {
    logger.log("BillingStorage", "getLastPurchaseRequest", "productId=${productId} store=${Store.Google}")
    purchaseRequestDao.queryLast(productId = productId, store = Store.Google)
  }
}
