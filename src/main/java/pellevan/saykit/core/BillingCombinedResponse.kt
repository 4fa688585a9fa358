/*
 * Pairs a result with a billing error; either field may be null.
 */
package pellevan.saykit.core

data class BillingCombinedResponse<T>(
    val value: T?,
    val error: BillingError?
)
