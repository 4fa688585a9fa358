package pellevan.saykit.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.BufferedSource
import pellevan.saykit.util.NetworkError
import kotlin.time.Duration
import kotlin.time.toJavaDuration

/**
 * Runs the request on this client and returns the open body of a successful answer; closing it
 * is the caller's job. Any other status throws NetworkError. A null timeout keeps the client's own.
 */
internal suspend fun OkHttpClient.loadBody(request: Request, timeout: Duration?): BufferedSource = withContext(Dispatchers.IO) {
    val client = if (timeout != null) newBuilder().callTimeout(timeout.toJavaDuration()).build() else this@loadBody
    val response = client.newCall(request).execute()
    if (!response.isSuccessful) {
        val message = "code=${response.code}"
        response.close()
        throw NetworkError(message)
    }
    response.body.source()
}
