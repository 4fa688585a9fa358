/*
 * Logs the SKU under the GoogleBilling tag, then queries purchases for that SKU with the given
 * code as the SDK id and returns the query's result.
 */
package pellevan.saykit.core

internal class GoogleBillingPurchaseJob(
    private val billing: PurchaseRepository,
    private val sku: String,
    private val code: String,
) {
    suspend operator fun invoke() = run {
        LogUtil.log(
            logger = billing.delegate.getLogger,
            tag = "GoogleBilling",
            method = sku,
            message = null,
        )
        billing.queryPurchases(
            sku = sku,
            sdkId = code,
        )
    }
}
