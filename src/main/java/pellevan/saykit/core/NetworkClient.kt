package pellevan.saykit.core

import kotlin.time.Duration
import okhttp3.HttpUrl
import okio.BufferedSource

/**
 * Posts to the backend. NetworkClientImpl is the implementation.
 */
interface NetworkClient {
    /**
     * Posts json and returns the open body of a successful answer; any other status throws
     * NetworkError.
     */
    suspend fun postJson(url: HttpUrl, timeout: Duration?, json: String?): BufferedSource
}
