/*
 * Turns a billing error into a message for the purchase tracker, skipping the codes for no error,
 * user cancellation, pending and already-processed purchases.
 */
package pellevan.saykit.core

import pellevan.shared.util.emptyString

internal class ReportPurchaseError(
  private val error: BillingError,
  private val reporter: PurchaseEventTracker,
  private val productId: String,
  private val orderId: String?,
) {
  suspend operator fun invoke() {
    when (error.code) {
      ErrorCode.None,
      ErrorCode.UserCanceled,
      ErrorCode.PurchaseStillPending,
      ErrorCode.PurchaseAlreadyProcessed -> return

      else -> { }
    }
    // With no message this gives just "[code]"; with a message, "[code] message"; Unnamed puts
    // emptyString where the code would be.
    val error = when {
      error.message == null -> "[${error.code.code}]"
      error.code != ErrorCode.Unnamed -> "[${error.code.code}] ${error.message}"
      else -> "[${emptyString}] ${error.message}"
    }
    reporter.reportPurchase(
      message = error,
      productId = productId,
      priceLabel = productId,
      orderId = orderId
    )
  }
}
