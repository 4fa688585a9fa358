package pellevan.saykit.core

/** A successful request: its response is the token. */
internal fun RequestResult(response: String?, attempts: Int): RequestResult = RequestResult(token = response, attempts = attempts)

/** The response of the request: the token it got, null after a failure. */
internal val RequestResult.response: String? get() = token
