package pellevan.saykit.core

import kotlin.time.Duration
import okhttp3.HttpUrl
import okio.Buffer
import okio.BufferedSource

/**
 * The SDK's HTTP client. NetworkClientImpl is the implementation.
 */
interface NetworkClient {
    /**
     * POSTs payload as application/octet-stream; reading it drains the buffer.
     */
    suspend fun postBinary(url: HttpUrl, payload: Buffer): HttpResponse

    /**
     * Posts json and returns the open body of a successful answer; any other status throws
     * NetworkError.
     */
    suspend fun postJson(url: HttpUrl, timeout: Duration?, json: String?): BufferedSource

    /**
     * Posts JSON and returns the response, whatever its status; the caller reads and closes the
     * body. A null timeout keeps the client's own.
     */
    suspend fun postJsonResponse(url: HttpUrl, json: String, timeout: Duration?): HttpResponse
}
