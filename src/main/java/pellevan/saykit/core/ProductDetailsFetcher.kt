/*
 * Fetches Play product details for a list of typed product ids, converts them into product offers
 * and stores the result. fetch logs the requested ids and reports an empty list as a recoverable
 * error without querying. Otherwise it asks the billing client once per purchase type that has
 * ids. When every query succeeds, it saves the offer ids and the offers to their repositories and
 * returns the offers in a BillingResponse.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails

internal class ProductDetailsFetcher(
    private val billing: FailedConfirmationRetrier,
    private val logTag: String,
    private val productIds: List<BillingTypedProductId>,
    private val operation: String,
) {

    suspend fun fetch(): BillingResponse {
        LogUtil.log(
            billing.dependencies.logger(),
            "GoogleBilling",
            logTag,
            "products: ${productIds.summarize { it.productId }}"
        )

        if (productIds.isEmpty()) {
            return billing.reportError(
                error = Error(message = "Empty product ids"),
                module = logTag,
                operation = operation,
                recoverable = true
            )
        }

        val products = ArrayList<ProductOffer>()
        // Each purchase type is queried on its own; the first failed query ends the fetch.
        for (purchaseType in PurchaseType.entries) {
            val ids = productIds.asSequence()
                .filter { typedProductId -> typedProductId.matchesProductType(purchaseType) }
                .map { typedProductId -> typedProductId.productId }
                .toList()
            // A type with no requested ids is skipped, so no empty query is ever sent.
            if (ids.isEmpty()) continue

            val (result, productDetailsList) = (billing.dependencies.billingClient() as BillingController).queryProductDetails(
                products = ids,
                type = purchaseType
            )
            val module = "$logTag, query ${purchaseType.title}"

            val response: BillingResponse? = if (result.responseCode == BillingResponseCode.OK) {
                null
            } else {
                // The error is tagged with a module naming both the tag and the queried type,
                // while reportError gets only logTag.
                val error = result.toError(module)
                // A canceled query is only logged and wrapped as a response, not passed to
                // reportError.
                if (error.error == ErrorCode.Canceled) {
                    LogUtil.log(
                        billing.dependencies.logger(),
                        "GoogleBilling",
                        logTag,
                        "error=$error operation=$operation"
                    )
                    BillingResponse(error)
                } else {
                    billing.reportError(
                        error = error,
                        module = logTag,
                        operation = operation,
                        recoverable = true
                    )
                }
            }
            if (response != null) return response

            // Each returned detail is matched back to a requested id with the same productId to
            // recover its product type. Details with no match are dropped, and a null list adds
            // nothing.
            productDetailsList?.let { detailsList ->
                products.addAll(detailsList.mapNotNull { productDetails ->
                    productIds.find { typedProductId ->
                        typedProductId.matchesProduct(productDetails)
                    }?.productType
                        ?.let { productType ->
                            productDetails.toProductOffer(productType, productType.toPurchaseType())
                        }
                })
            }
        }

        // This point is reached only after every query succeeded, since a failed query returns
        // earlier; an all-empty result still saves empty lists.
        billing.dependencies.productIdsRepository().saveProductIds(products.map { it.id })
        billing.dependencies.productsRepository().saveProducts(products)

        return BillingResponse(products)
    }

    private fun BillingTypedProductId.matchesProductType(type: PurchaseType) =
        productType.toPurchaseType() == type

    private fun BillingTypedProductId.matchesProduct(productDetails: ProductDetails) =
        productId == productDetails.productId

}
