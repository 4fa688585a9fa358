package pellevan.saykit.core

/**
 * A purchase's outcome and the store it was paid in.
 */
data class TypedPurchaseResult(
    val response: BillingResponse,
    val store: PaymentStore,
)
