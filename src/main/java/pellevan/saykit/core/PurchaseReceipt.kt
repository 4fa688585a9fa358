package pellevan.saykit.core

/**
 * A purchase as Play signed it: its original JSON and the signature over it.
 */
data class PurchaseReceipt(
    val data: String,
    val signature: String,
)
