package pellevan.saykit.core

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

internal class FailedConfirmationRetrier : BillingClientWrapper() {
    lateinit var lastOperation: String
    var state: Any = CacheEntry(null)
    val mutex = Mutex()

    /**
     * Queries the owned purchases of every product type, acknowledges the unacknowledged ones,
     * confirms them against the queried product details and returns the owned in-app product ids
     * and subscriptions.
     */
    suspend fun retry(tag: String, operation: String): Tried? {
        var inAppPurchases: List<Purchase> = emptyList()
        var subsPurchases: List<Purchase> = emptyList()

        for (productQuery in ProductQuery.entries) {
            val (purchasesBillingResult, purchasesList) =
                ServiceLocator.billingController().queryPurchases(productQuery)
            val purchasesOperation = "$tag, query purchases ${productQuery.billingType}"
            val purchasesFailure = if (purchasesBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                null
            } else {
                val error = BillingErrorMapper.mapBillingResult(purchasesBillingResult, purchasesOperation)
                if (error.errorCode == ErrorCode.Canceled) {
                    ServiceLocator.logger().log("GoogleBilling", tag, "error=$error operation=$operation")
                    Tried(error)
                } else {
                    handleBillingError(error, tag, operation, true)
                }
            }
            // Any failed purchase query ends the whole retry, so product types later in the loop
            // are not queried. A Canceled error is only logged and returned, without going through
            // handleBillingError.
            if (purchasesFailure != null) {
                return purchasesFailure
            }

            // Keep purchased items that are acknowledged or get acknowledged now
            val acknowledgedPurchases = ArrayList<Purchase>()
            // Only PURCHASED purchases are kept, so pending ones are left out of the result.
            for (purchase in purchasesList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                if (purchase.isAcknowledged) {
                    acknowledgedPurchases.add(purchase)
                } else {
                    val purchaseAcknowledger = ServiceLocator.purchaseAcknowledger()
                    val purchaseToken = purchase.purchaseToken
                    // Acknowledgement runs on the io context. A null result means it failed, and
                    // that purchase is left out of this run's result.
                    val acknowledgeResult = withContext(purchaseAcknowledger.dependencies.coroutineContexts.io) {
                        purchaseAcknowledger.acknowledge(purchaseToken)
                    }
                    if (acknowledgeResult != null) {
                        acknowledgedPurchases.add(purchase)
                    }
                }
            }

            var ownedPurchases: List<Purchase> = acknowledgedPurchases
            val productIds = acknowledgedPurchases.asSequence()
                .map { productIdsOf(it) }
                .flatten()
                .map { normalizeProductId(it) }
                .toList()
            // When confirmation is off or there are no ids, the acknowledged purchases are
            // returned unconfirmed.
            if (isConfirmationEnabled && productIds.isNotEmpty()) {
                val (detailsBillingResult, productDetailsList) =
                    ServiceLocator.billingController().queryProductDetails(productIds, productQuery)
                val detailsOperation = "$tag, query products ${productQuery.billingType}"
                val detailsFailure = if (detailsBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    null
                } else {
                    val error = BillingErrorMapper.mapBillingResult(detailsBillingResult, detailsOperation)
                    if (error.errorCode == ErrorCode.Canceled) {
                        ServiceLocator.logger().log("GoogleBilling", tag, "error=$error operation=$operation")
                        Tried(error)
                    } else {
                        handleBillingError(error, tag, operation, true)
                    }
                }
                if (detailsFailure != null) {
                    return detailsFailure
                }

                // A null details list leaves products null, so nothing matches and every purchase
                // is kept.
                val products = productDetailsList?.mapNotNull { productDetails ->
                    ProductMapper.toProduct(productDetails, null, productQuery)
                }
                // A purchase is dropped once confirming any of its known products fails
                val confirmedPurchases = ArrayList<Purchase>()
                for (purchase in acknowledgedPurchases) {
                    val matchedProducts = ArrayList<Product>()
                    for (id in purchase.products) {
                        // Ids without queried details are not confirmed. A purchase with no
                        // matched products stays confirmed.
                        val product = products?.firstOrNull { it.id == id }
                        if (product != null) {
                            matchedProducts.add(product)
                        }
                    }
                    var confirmed = true
                    for (product in matchedProducts) {
                        if (confirmPurchase(purchase, product) == ConfirmationFailed) {
                            confirmed = false
                            break
                        }
                    }
                    if (confirmed) {
                        confirmedPurchases.add(purchase)
                    }
                }
                ownedPurchases = confirmedPurchases
            }

            // Any entry other than Subscription writes inAppPurchases, so a later such entry
            // replaces an earlier one.
            if (productQuery == ProductQuery.Subscription) {
                subsPurchases = ownedPurchases
            } else {
                inAppPurchases = ownedPurchases
            }
        }

        // A purchase can hold several ids. For example, products [a, b] adds both a and b.
        val inAppProductIds = inAppPurchases.map { it.products }.flatten()
        // Each id of a subscription purchase becomes its own OwnedSubscription, sharing that
        // purchase's time and token.
        val subscriptions = subsPurchases.map { purchase ->
            purchase.products.map { id ->
                OwnedSubscription(id, purchase.purchaseTime.milliseconds, purchase.purchaseToken)
            }
        }.flatten()
        return Tried(OwnedPurchases(inAppProductIds, subscriptions))
    }
}
