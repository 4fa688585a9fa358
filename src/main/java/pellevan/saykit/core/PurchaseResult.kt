package pellevan.saykit.core

/**
 * How a SayPay payment page ended, as the purchase flow hands it on.
 */
abstract class PurchaseResult

/**
 * The payment went through.
 */
internal object PaidResult : PurchaseResult() {
    override fun toString(): String = "PaidResult"
}

/**
 * The payment failed; message says why when the page said.
 */
internal data class FailedResult(val message: String?) : PurchaseResult()

/**
 * The payment was started and is not settled yet.
 */
internal object PendingResult : PurchaseResult() {
    override fun toString(): String = "PendingResult"
}

/**
 * The page sent the player to pay in the store instead.
 */
internal object StoreResult : PurchaseResult() {
    override fun toString(): String = "StoreResult"
}

/**
 * The player closed the page.
 */
internal object CloseRequest : PurchaseResult() {
    override fun toString(): String = "CloseRequest"
}

/**
 * The player came back from the browser without a result link.
 */
internal object CancelResult : PurchaseResult() {
    override fun toString(): String = "CancelResult"
}

/**
 * Opening or following the payment page failed.
 */
internal data class ErrorResult(val throwable: Throwable) : PurchaseResult()
