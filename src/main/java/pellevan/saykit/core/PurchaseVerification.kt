package pellevan.saykit.core

/**
 * What the backend said about a purchase.
 */
sealed interface PurchaseVerification

/** The server found the purchase valid; response is its answer. */
class PurchaseVerified(val response: BillingValidationResponse) : PurchaseVerification

/** The server found the purchase not valid: it is not delivered. */
object PurchaseRejected : PurchaseVerification

/** The server could not be asked or gave no usable answer. */
object PurchaseUnverified : PurchaseVerification
