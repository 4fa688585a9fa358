package pellevan.saykit.core

import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import pellevan.saykit.util.NetworkError

/**
 * POSTs a web shop session request (its Base64 form) with the given headers on the API's HTTP
 * client. A failed status with a body is an HttpErrorResult; a failed status without one, or a
 * successful status without a body, throws a NetworkError.
 */
internal class CreateSessionCall(
    private val api: WebShopApi,
    private val url: HttpUrl,
    private val encodedRequest: String,
    private val headers: Map<String, String>,
) {
    fun execute(): HttpResult {
        val builder = Request.Builder()
            .url(url)
            .post(encodedRequest.toRequestBody("text/plain".toMediaType()))
        headers.forEach { (key, value) -> builder.addHeader(key, value) }
        api.delegate.httpClient.newCall(builder.build()).execute().use { response ->
            val body = response.body.string()
            if (!response.isSuccessful) {
                val exception = NetworkError("code=${response.code}, message=${response.message}")
                if (body.isEmpty()) throw exception
                return HttpErrorResult(responseBody = body, exception = exception)
            }
            if (body.isEmpty()) throw NetworkError("Response body is null")
            return HttpSuccessResult(responseBody = body, statusCode = response.code)
        }
    }
}
