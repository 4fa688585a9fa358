package pellevan.saykit.core

/**
 * A link the payment page sends the player back to the game with; SayPayBrowserResult is the one
 * the browser checkout uses.
 */
interface SayPayPurchaseMethod

/**
 * The link's "result" tells the outcome, matched ignoring case: success, cancel, failed (with
 * "error" as the message), pending or store. Any other value, or none, is a failure.
 */
internal fun SayPayPurchaseMethod.toResult(): PurchaseResult {
    val arguments = (this as SayPayBrowserResult).arguments
    val result = arguments["result"]?.toString()
    return when (result?.lowercase()) {
        "success" -> PaidResult
        "cancel" -> CloseRequest
        "failed" -> FailedResult(arguments["error"]?.toString())
        "pending" -> PendingResult
        "store" -> StoreResult
        else -> FailedResult("Unknown browser result: $result")
    }
}
