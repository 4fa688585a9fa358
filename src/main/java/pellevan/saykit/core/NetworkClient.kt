package pellevan.saykit.core

import kotlin.time.Duration
import okhttp3.HttpUrl

/**
 * The SDK's HTTP client; NetworkClientImpl is the implementation.
 */
internal interface NetworkClient {
    /**
     * Posts JSON and returns the response, whatever its status; the caller reads and closes the
     * body. A null timeout keeps the client's own.
     */
    suspend fun postJsonResponse(url: HttpUrl, json: String, timeout: Duration?): HttpResponse
}
