package pellevan.saykit.core

import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import pellevan.saykit.util.NetworkError

/**
 * What OfferwallRewardRepository is built from.
 */
interface OfferwallRewardDependencies {
    val appConfig: AppKeyProviderImpl
    val advertisingInfo: AdvertisingInfo
    val vendorInfo: VendorInfo
    val logger: Logger
    val analytics: OfferwallAnalytics

    /**
     * Where failures are reported.
     */
    val preferences: ErrorReporter
    val coroutineContexts: CoroutineContexts2
    val httpClient: OkHttpClient
}

/**
 * The app's per-vendor device id.
 */
interface VendorInfo {
    val idfv: String
}

/**
 * The rewards for the device, as OfferwallRewardLoader fetches them. OfferwallRewardRepository is
 * the implementation.
 */
interface OfferwallRewardProvider

/**
 * POSTs json to url. A 2xx answer is a NetworkSuccess with its body as text (T), any other status a
 * NetworkFailure; a request that fails on the way throws.
 */
internal fun <T> OfferwallRewardDependencies.executeRequest(url: HttpUrl, json: String): NetworkResult {
    val request = Request.Builder()
        .url(url)
        .post(json.toRequestBody("application/json; charset=utf-8".toMediaType()))
        .build()
    return httpClient.newCall(request).execute().use { response ->
        val body = response.body.string()
        if (response.isSuccessful) {
            NetworkSuccess(response.code, body)
        } else {
            NetworkFailure(NetworkError("HTTP ${response.code}: $body"))
        }
    }
}
