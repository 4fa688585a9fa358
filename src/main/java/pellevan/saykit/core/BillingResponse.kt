/*
 * Wraps one untyped billing value and exposes it either as a result or, when it is a BillingError,
 * as the error.
 */
package pellevan.saykit.core

data class BillingResponse(
    val value: Any?,
) {
    val result: Any?
        get() = value.takeIf {
            it !is BillingError
        }

    val error: BillingError?
        get() = value as? BillingError

    companion object
}
