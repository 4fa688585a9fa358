package pellevan.saykit.core

import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import pellevan.saykit.util.NetworkError
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.toJavaDuration

/**
 * Posts the remote config's requests (the device's JSON) and hands back the server's answer whole.
 */
class RemoteConfigNetwork(private val client: OkHttpClient) {
    /**
     * The whole call, answer included, must end within timeout; a failed connection or a timeout
     * throws NetworkError. Blocks for the call: callers run it on the IO context.
     */
    fun executeWithTimeout(url: HttpUrl, json: String, timeout: Duration): NetworkResponse {
        val request = Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build()
        try {
            return client.newBuilder().callTimeout(timeout.toJavaDuration()).build().newCall(request).execute().use { response ->
                val body = response.body?.let { Buffer().apply { writeAll(it.source()) } }
                NetworkResponse(response.code, response.headers, body)
            }
        } catch (e: IOException) {
            throw NetworkError("url=$url ${e.message}")
        }
    }
}
