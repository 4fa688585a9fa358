/*
 * Gathers active Google Play purchases that are bought but unacknowledged and have no stored
 * confirmation record, pairs each with its product details, and returns the ones that pass
 * verification. query handles each PurchaseType in turn: it fetches active purchases, filters
 * them, fetches details for the remaining product ids, loads stored product records and hands each
 * matched pair to the repository to process and verify. A failed billing call can end the whole
 * query early with an error response. The companion helper is pure and runs once per product id.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import pellevan.saykit.feature.purchase.data.db.model.DbProductInfo

/**
 * The label prefixes log entries and per-call operation strings, while operation is what gets
 * passed to handleError and logged on errors.
 */
internal class PurchaseQueryCoroutine(
    private val repository: PurchaseRepository,
    private val label: String,
    private val operation: String
) {

    companion object {
        /**
         * Returns null when no active purchase contains the id, when no details match it, or when
         * the mapper rejects it. Example: purchases [A{p1,p2}] with id p2 gives A.
         */
        fun pairPurchaseWithDetails(
            activePurchases: List<Purchase>,
            dbProducts: List<DbProductInfo>,
            productDetailsList: List<ProductDetails>?,
            productType: PurchaseType,
            productId: String
        ): Pair<ProductOffer, Purchase>? {
            val activePurchase = activePurchases.firstOrNull { it.products.contains(productId) }
                ?: return null
            // A missing stored product is allowed; only the mapper decides
            val productRecord = dbProducts.find { it.id == productId }?.productType
            // The list can be null if the details query failed but handleError returned no
            // response, and then every id yields null.
            val product = productDetailsList?.find { it.productId == productId } ?: return null
            val productInfo = ProductMapper.toProduct(
                productDetails = product,
                billingPurchaseType = productRecord,
                requestedType = productType
            ) ?: return null
            return productInfo to activePurchase
        }
    }

    suspend fun query(): BillingResponse {
        LogUtil.log(repository.container.logger, "GoogleBilling", label, null)

        val result = mutableListOf<BillingPurchaseAndProduct>()

        // Types are handled independently, and accepted purchases from all of them accumulate in
        // result.
        for (type in PurchaseType.entries) {
            val (billingResult, purchases) =
                (repository.container.billingClient as BillingController).queryActivePurchases(type)
            val operation = "$label, query purchases ${type.title}"

            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                val error = BillingErrorMapper.mapBillingResult(billingResult, operation)
                // Canceled errors skip handleError and always end the query with the error. Other
                // errors end it only when handleError returns a response, otherwise processing
                // continues with whatever the call returned.
                val response = if (error.value != ErrorCode.Canceled) {
                    repository.handleError(error, label, this.operation, true)
                } else {
                    LogUtil.log(
                        repository.container.logger,
                        "GoogleBilling",
                        label,
                        "error=$error operation=${this.operation}"
                    )
                    BillingResponse(error)
                }
                if (response != null) {
                    return response
                }
            }

            // Purchases in the pending state are excluded here, as are acknowledged ones.
            val pendingPurchases =
                purchases.filter { !it.isAcknowledged && it.purchaseState == Purchase.PurchaseState.PURCHASED }
            // Keep only purchases that have no stored confirmation for their token
            val unconfirmedPurchases = pendingPurchases.filter { purchase ->
                val repo = repository.container.storageClient as FailedConfirmationRepository
                repo.findByToken(purchase.purchaseToken) == null
            }
            // A purchase with several products adds each of their ids, in purchase order and
            // without deduplication.
            val productIds = unconfirmedPurchases.map { it.products }.flatten()
            // With no ids left, the details query and storage lookup are skipped for this type.
            if (productIds.isEmpty()) {
                continue
            }

            val (productsResult, productDetailsList) =
                (repository.container.billingClient as BillingController).queryProductDetails(productIds, type)
            val productsOperation = "$label, query products ${type.title}"

            if (productsResult.responseCode != BillingClient.BillingResponseCode.OK) {
                val error = BillingErrorMapper.mapBillingResult(productsResult, productsOperation)
                val response = if (error.value != ErrorCode.Canceled) {
                    repository.handleError(error, label, this.operation, true)
                } else {
                    LogUtil.log(
                        repository.container.logger,
                        "GoogleBilling",
                        label,
                        "error=$error operation=${this.operation}"
                    )
                    BillingResponse(error)
                }
                if (response != null) {
                    return response
                }
            }

            val dbProducts =
                (repository.container.productInfoStorage as ProductInfoStorage).getByIds(productIds)
            val pairs = productIds.asSequence().mapNotNull {
                // The search runs over all purchases of the type, not only the unconfirmed ones,
                // so the first purchase containing the id is paired.
                pairPurchaseWithDetails(purchases, dbProducts, productDetailsList, type, it)
            }
            for ((offer, purchase) in pairs) {
                // Processing happens before verification, for every pair, whether or not the pair
                // is later accepted.
                repository.processPurchase(offer, purchase)
                val verification = repository.verifyPurchase(purchase, offer)
                // The flag is read on each pair, and a missing value counts as false.
                val strict = (repository.container.remoteConfig as RemoteConfigProvider)
                    .config.runtime.strict_verification_enabled.orFalse()
                // Strict mode requires a positive verification, otherwise only an explicit rejection is refused
                val accepted = if (strict) {
                    verification is PurchaseVerified
                } else {
                    verification != PurchaseRejected
                }
                if (accepted) {
                    // Order id, JSON, signature, token and quantity are copied from the billing
                    // purchase, and the offer supplies the product id.
                    val storePurchase = StorePurchase(
                        PurchaseStore.Google,
                        offer.id,
                        purchase.orderId,
                        null,
                        purchase.originalJson,
                        purchase.signature,
                        purchase.purchaseToken,
                        purchase.quantity
                    )
                    result.add(BillingPurchaseAndProduct(storePurchase, offer))
                }
            }
        }

        // The list is empty when nothing qualified, and the response is still returned as a
        // success.
        return BillingResponse(result)
    }
}
