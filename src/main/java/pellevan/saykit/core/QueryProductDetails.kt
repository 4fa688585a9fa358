/*
 * Queries the store for product details once per PurchaseType and merges every successful answer
 * into one product list. Stored product records, read on the IO context, give each product its
 * saved type for the mapper. An empty id list, or a failed query whose error handling returns a
 * response, ends the call early.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingClient.BillingResponseCode
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class QueryProductDetails(
  private val service: FailedConfirmationRetrier,
  private val queryName: String,
  private val productIds: List<String>,
  private val operation: String
) {
  suspend operator fun invoke(): BillingResponse = coroutineScope {
    LogUtil.log(service.logger, "GoogleBilling", queryName, "products: ${CollectionSummaries.summarize(productIds)}")
    if (productIds.isEmpty()) {
      return@coroutineScope service.reportError(
        BillingError("Empty product ids"),
        queryName,
        operation,
        true
      )
    }
    val currentList = mutableListOf<ProductInfo2>()
    val storage = service.dependencies.billingStorage
    val dbList = with(storage.delegate) {
      withContext(coroutineContexts.io) {
        BillingProductInfoQuery(storage, productIds).run()
      }
    }
    for (type in PurchaseType.entries) {
      val response = service.dependencies.billingController.queryProductDetails(
        productIds = productIds,
        productDetails = type
      )
      val result = response.component1()
      val details = response.component2()
      val name = "$queryName, query ${type.title}"
      if (result.responseCode != BillingResponseCode.OK) {
        val error = BillingErrorMapper.mapBillingResult(result, name)
        // A cancellation is only logged and returned; other errors go to reportError, and only a
        // non-null result from it stops the loop, otherwise the next type is still queried.
        when (error.code) {
          ErrorCode.Canceled -> {
            LogUtil.log(service.logger, "GoogleBilling", queryName, "error=$error operation=$operation")
            return@coroutineScope BillingResponse(error)
          }

          else -> service.reportError(
            error,
            queryName,
            operation,
            true
          )
        }?.let { return@coroutineScope it }
      }
      if (details != null) {
        // Details with no matching stored record are mapped with a null saved type.
        currentList.addAll(
          details.mapNotNull { ProductMapper.toProduct(it, dbList.firstOrNull { item -> item.id == it.productId }?.type, type) }
        )
      }
    }
    BillingResponse(currentList)
  }
}
