/*
 * Fetches confirmed purchases by posting to saypay_restore with no payload. It parses the JSON
 * reply into PurchasesResponse with the delegate's Gson and converts the contained purchases into
 * ApiSayPayPurchase items. Each stage is logged: the raw response; the attempt ids and then "end"
 * on success; the throwable on failure. Any failure other than cancellation is logged and then
 * rethrown, so callers receive the original exception.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException

internal class RestorePurchasesCoroutine(
    private val webShopApi: WebShopApi
) {
    suspend fun run(): List<ApiSayPayPurchase> {
        val method = "requestConfirmedPurchases"
        LogUtil.log(
            logger = this.webShopApi.delegate.logger,
            tag = "SayPayApi",
            method = method
        )
        // Cancellation is rethrown, any other failure is kept in the result
        val result: Result<List<ApiSayPayPurchase>> = try {
            val postSayPay = this.webShopApi.postSayPay(
                url = "saypay_restore",
                payload = null
            )
            LogUtil.log(
                logger = this.webShopApi.delegate.logger,
                tag = "SayPayApi",
                method = method,
                message = "response=$postSayPay"
            )
            val response = this.webShopApi.delegate.gson.fromJson(
                postSayPay,
                PurchasesResponse::class.java
            )
            // A missing data object or purchases list yields an empty list instead of a failure.
            val purchases = response.data?.purchases
            Result.success(
                if (purchases != null) {
                    this.webShopApi.toProducts(purchases)
                } else {
                    emptyList()
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess { products ->
            LogUtil.log(
                logger = this.webShopApi.delegate.logger,
                tag = "SayPayApi",
                method = method,
                message = "result=${products.map { it.attemptId }}"
            )
        }
        val exceptionOrNull = result.exceptionOrNull()
        if (exceptionOrNull != null) {
            LogUtil.log(
                logger = this.webShopApi.delegate.logger,
                tag = "SayPayApi",
                method = method,
                throwable = exceptionOrNull
            )
        }
        // Rethrows the logged exception here, so "end" is logged only after a successful fetch.
        val products = result.getOrThrow()
        LogUtil.log(
            logger = this.webShopApi.delegate.logger,
            tag = "SayPayApi",
            method = method,
            message = "end"
        )
        return products
    }
}
