package pellevan.saykit.core

import pellevan.saykit.util.NetworkError

/**
 * The answer of an HTTP request that reached the server.
 */
sealed class NetworkResult

/**
 * A 2xx answer: its status code and body.
 */
class NetworkSuccess(val code: Int, val body: String) : NetworkResult() {
    override fun toString(): String = "NetworkSuccess(code=$code, body=$body)"
}

/**
 * Any other status; error says which.
 */
class NetworkFailure(val error: NetworkError) : NetworkResult() {
    override fun toString(): String = "NetworkFailure(error=${error.message})"
}
