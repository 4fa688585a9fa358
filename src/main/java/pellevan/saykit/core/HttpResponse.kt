package pellevan.saykit.core

import okio.BufferedSource

/**
 * A finished HTTP exchange: the status, its headers, and the body source, which the caller reads
 * and closes.
 */
class HttpResponse(
    val isSuccessful: Boolean,
    val code: Int,
    val message: String,
    val headers: List<Pair<String, String>>,
    val body: BufferedSource?,
)
