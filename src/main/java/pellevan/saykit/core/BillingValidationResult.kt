package pellevan.saykit.core

/**
 * How a purchase validation request to the backend ended.
 */
sealed interface BillingValidationResult

/**
 * The server answered with a readable response; response.success says whether it found the
 * purchase valid, body is the raw answer.
 */
class BillingValidationCompleted(val response: BillingValidationResponse, val body: String) : BillingValidationResult {
    override fun toString(): String = "BillingValidationCompleted(response=$response)"
}

/**
 * The request could not be made or the answer was unusable: no request, an HTTP error, no body or
 * a body that does not parse. body is what came back, if anything.
 */
class BillingValidationFailed(val body: String?) : BillingValidationResult {
    override fun toString(): String = "BillingValidationFailed(body=$body)"
}

/**
 * The request did not reach the server (no network, timeout).
 */
object BillingValidationError : BillingValidationResult {
    override fun toString(): String = "BillingValidationError"
}
