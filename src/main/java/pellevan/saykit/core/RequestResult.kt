/*
 * Holds a request's optional token or error, plus its attempt count.
 */
package pellevan.saykit.core

data class RequestResult(val token: String? = null, val error: Throwable? = null, val attempts: Int)
