package pellevan.saykit.core

import okio.BufferedSource

/**
 * An HTTP response as the SDK reads it; body is the open stream, null when there is none.
 */
data class HttpResponse(
    val isSuccessful: Boolean,
    val code: Int,
    val message: String,
    val headers: List<Pair<String, String>>,
    val body: BufferedSource?,
)
