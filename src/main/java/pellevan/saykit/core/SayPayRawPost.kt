package pellevan.saykit.core

import kotlin.time.Duration
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSource

// The SayPay API's raw POST under the names ReadStringLambda uses: the API's environment (its
// dependencies), their storage (the web shop's HTTP client) and its stream.

internal val WebShopApi.environment: SayPayApiDependencies
    get() = delegate

/** The client the web shop's calls go out on. */
internal fun SayPayApiDependencies.getStorage(): OkHttpClient = httpClient

/**
 * POSTs body (JSON text) to url and returns the open body of a successful answer (closing it is the
 * caller's job); any other status throws NetworkError. A null timeout keeps the client's own.
 */
internal suspend fun OkHttpClient.openStream(url: HttpUrl, timeout: Duration?, body: String): BufferedSource =
    loadBody(Request.Builder().url(url).post(body.toRequestBody("application/json; charset=utf-8".toMediaType())).build(), timeout)
