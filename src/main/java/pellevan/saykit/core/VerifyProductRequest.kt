/*
 * Asks the SayPay web shop to verify a product before checkout. It builds an HTTPS URL that
 * carries the product, its price, the device and app ids, and the player's level and play time. It
 * fetches that URL on the IO dispatcher and parses the JSON reply into a VerificationResponse. Any
 * failure other than cancellation is logged and then rethrown, so the caller gets either a parsed
 * response or an exception.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.shared.util.asString

internal suspend fun WebShopApi.requestPayment(
    attemptId: String,
    product: ProductInfo2,
    country: String,
    extras: BillingPurchaseMetadata,
    noChoose: Boolean,
): VerificationResponse {
    logger.log(TAG, "verifyProduct", "attemptId=${attemptId}, productId=${product.id}, country=$country")

    // Every step runs inside the try, including building the URL, so that all errors share one
    // logging path.
    val result = try {
        // The host depends on the runtime saypay environment. Optional extras are added only when
        // they are non-null, and no_choose is added only when it is true.
        val url = HttpUrl.Builder()
            .scheme("https")
            .host(resolveHost("pay.vendor.example", currentConfig.runtime.saypay_env))
            .addPathSegments("api/v1/checkout/verify")
            .addQueryParameter("attempt_id", attemptId)
            .addQueryParameter("product_id", product.id)
            .addQueryParameter("display_name", product.name)
            .addQueryParameter("price", product.price.amount.asString)
            .addQueryParameter("currency", product.price.currency)
            .addQueryParameter("display_price", product.price.localized)
            .addQueryParameter("country", country)
            .addQueryParameter("appkey", appKey.key)
            .addQueryParameter("idfv", deviceIds.idfv)
            .addQueryParameter("idfa", advertisingIdLoader.idfa)
            .addQueryParameter("version", appVersion.version())
            .addQueryParameter("saykit", saykitInfo.version.asString)
            .addQueryParameter("ts", currentDuration.getValue().inWholeSeconds.asString)
            .addQueryParameter("level", analyticsStore.levelInfo.level.asString)
            // The tracker is brought up to date under its own lock before its time is read
            .addQueryParameter("ptime", synchronized(playingTimeTracker) {
                playingTimeTracker.refresh()
                playingTimeTracker.totalTime
            }.inWholeSeconds.asString)
            .run { extras.offer?.let { addQueryParameter("gs_offer", it) } ?: this }
            .run { extras.placement?.let { addQueryParameter("placement", it) } ?: this }
            .run { extras.extra?.let { addQueryParameter("extra", it) } ?: this }
            .run { if (noChoose) addQueryParameter("no_choose", "true") else this }
            .build()

        // The network call moves off the caller's dispatcher.
        val response = withContext(coroutineContexts.ioDispatcher.value) {
            requestPaymentRaw(url)
        }

        logger.log(TAG, "verifyProduct", "response=$response")

        Result.success(gson.fromJson(response, VerificationResponse::class.java))
    } catch (e: CancellationException) {
        // Cancellation is rethrown at once rather than wrapped in a failure, so a cancelled
        // coroutine is not logged as an error.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Logs the outcome, then getOrThrow either returns the response or rethrows the stored
    // exception.
    return result
        .onSuccess { logger.log(TAG, "verifyProduct", "result=$it") }
        .onFailure { logger.log(TAG, "verifyProduct", error = it) }
        .getOrThrow()
}

private const val TAG = "SayPayApi"
