package pellevan.saykit.core

import okhttp3.Headers
import okio.BufferedSource

/**
 * A server's answer as the remote config reads it: the status code, the headers (name and value
 * pairs) and the body, read as a stream.
 */
class NetworkResponse(
    val code: Int,
    val headers: Headers,
    val body: BufferedSource?,
) {
    /** A 2xx status. */
    val isSuccessful: Boolean get() = code in 200..299
}
