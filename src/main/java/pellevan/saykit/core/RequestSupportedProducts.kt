/*
 * Asks the web shop backend which of the given products are supported for a country. It logs the
 * product ids, builds a request from app key, advertising and bundle ids, SDK and app versions and
 * one entry per product, then serializes it with Gson. It sends the request through readString on
 * the network context and parses the reply as a list of strings. The result and any failure are
 * logged before returning or rethrowing.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import kotlin.coroutines.cancellation.CancellationException

internal class RequestSupportedProducts(
    private val api: WebShopApi,
    private val products: List<ProductInfo2>,
    private val country: String,
) {
    suspend operator fun invoke(): List<String> {
        // Used as the log method name for the request, the response, the result and any error.
        val method = "requestSupportedProducts"
        // apply brings the delegate's logger, gson, settings and other helpers into scope for the
        // whole request.
        api.delegate.apply {
            logger.log(
                "SayPayApi", method,
                "products=${CollectionSummaries.summarize(products.map(ProductInfo2::id))}, country=$country",
            )

            // Cancellation is passed on; any other failure is logged and then rethrown
            val result = try {
                // Each product sends its id, currency, name, localized price and numeric amount,
                // with the amount written as a string.
                val body = SupportedProductsRequest(
                    appKey = appSettings().appKey,
                    countryCode = country,
                    idfa = advertisingIdLoader.idfa,
                    idfv = bundleIds().idfv,
                    sayKitVersion = sayKitVersionInfo().version.toString(),
                    appVersion = appInfo.version.name,
                    products = products.map { product ->
                        SupportedProductsRequest.Product(
                            productId = product.id,
                            currency = product.price.currency,
                            displayName = product.name,
                            displayPrice = product.price.localized,
                            price = product.price.amount.toString(),
                        )
                    },
                )

                val data = gson().toJson(body)

                // The host comes from resolveHost with the saypay_env runtime setting, while the
                // scheme and path are fixed.
                val url = HttpUrl.Builder()
                    .scheme("https")
                    .host(resolveHost("pay.vendor.example", settings().config.runtime.saypay_env))
                    .addPathSegments("api/v1/checkout/verify_products")
                    .build()

                val schedulers = coroutineContexts
                // Only the network call runs on the network context, and parsing and logging
                // happen on the caller's context.
                val stringResponse = withContext(schedulers.network.value) { readString(api, url, data) }
                logger.log("SayPayApi", method, "response=$stringResponse")
                Result.success(gson().fromJson(stringResponse, object : TypeToken<List<String>>() {}))
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                Result.failure(error)
            }

            // getOrThrow rethrows the original error after it has been logged, so callers see the
            // failure itself and not a fallback value.
            return result.onSuccess { responseJson ->
                logger.log("SayPayApi", method, "result=$responseJson")
            }.onFailure { error ->
                logger.log("SayPayApi", method, error = error)
            }.getOrThrow()
        }
    }
}
