/*
 * Reports an unknown web payment result through the owner's dispatcher, cast to
 * PurchaseEventTracker, with the result text in the message.
 */
package pellevan.saykit.core

internal class WebResultLogger(
    private val owner: SayPayPurchaseViewModel,
    private val result: WebPaymentResult,
) {
    suspend fun log() {
        val tracker = owner.dispatcher
        val message = "Unknown web result: ${result.result}"
        val request = owner.viewState
        // attemptId stays null when viewState is null.
        val attemptId = request?.attemptId
        (tracker as PurchaseEventTracker).reportPurchase(message, "purchase", "purchase", attemptId)
    }
}
