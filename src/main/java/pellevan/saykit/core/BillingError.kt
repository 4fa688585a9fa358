package pellevan.saykit.core

/**
 * A failed billing call: what went wrong and, when known, the store's words for it. Held as the
 * value of a BillingResponse in place of the result.
 */
data class BillingError(
    @JvmField val code: ErrorCode,
    @JvmField val message: String?,
) {
    /**
     * A failure with no code of its own, such as an exception caught around a billing call.
     */
    constructor(message: String) : this(ErrorCode.Unnamed, message)
}
