package pellevan.saykit.core

/**
 * A failed HTTP answer that still had a body; exception tells the status code and message.
 */
internal data class HttpErrorResult(
    val responseBody: String,
    val exception: Throwable,
) : HttpResult
