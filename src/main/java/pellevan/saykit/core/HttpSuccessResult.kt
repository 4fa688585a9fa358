package pellevan.saykit.core

/**
 * A successful HTTP answer: its whole body and its status code.
 */
internal data class HttpSuccessResult(
    val responseBody: String,
    val statusCode: Int,
) : HttpResult
