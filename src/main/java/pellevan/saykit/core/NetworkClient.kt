package pellevan.saykit.core

import okhttp3.HttpUrl
import okio.Buffer

/**
 * The SDK's HTTP client. NetworkClientImpl is the implementation.
 */
interface NetworkClient {
    /**
     * POSTs payload as application/octet-stream; reading it drains the buffer.
     */
    suspend fun postBinary(url: HttpUrl, payload: Buffer): HttpResponse
}
