/*
 * Posts to the given URL through the validator's HTTP client, passing the cache key and a null
 * third argument, and returns the raw response.
 */
package pellevan.saykit.core

import okhttp3.HttpUrl

internal class RemoteRequestSender(
    private val validator: PlatformBillingValidator,
    private val request: HttpUrl,
    private val cacheKey: String,
) {
    suspend fun send(): Any? {
        return validator.delegate.httpClient.postJsonResponse(
            request,
            cacheKey,
            null,
        )
    }
}
