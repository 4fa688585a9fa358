package pellevan.saykit.core

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.withContext
import kotlin.time.Duration

abstract class PurchaseProcessor {
  /** The web shop's services: its API, storage, the platform's store and the checkout's session. */
  internal abstract val deps: SayPayBillingImpl.Dependencies

  /** The web shop's parameters the game set last (setWebShopParams). */
  internal abstract var webShop: WebShopParams?

  /**
   * The check run on each of the web shop's commands in work (LaunchRunner): the bought products the
   * game has not accepted yet, while no purchase is under way (NonConfirmedPurchasesHandler, which
   * the billing's SayPay status step sets).
   */
  internal lateinit var cache: NonConfirmedPurchasesHandler

  /** How long a purchase paid in the browser waits before it is reported. */
  internal abstract val timeout: Duration

  /** Acknowledges again the web-shop purchases whose acknowledgement failed. */
  internal abstract suspend fun retryFailedConfirmations()

  /** The checkout's verification: an answer ends the purchase, null lets it go on to the payment. */
  internal abstract suspend fun handleVerificationResult(result: Result<VerificationResponse>, tag: String, productId: String, attemptId: String): BillingResponse?

  /** Logs the failure, reports it to the billing tracker and answers it. */
  internal abstract suspend fun reportError(error: BillingError, tag: String, productId: String?, attemptId: String? = null): BillingResponse

  /** The payment page's outcome as the purchase's answer. */
  internal abstract suspend fun handlePurchaseResult(trigger: PurchaseResult, productOffer: ProductInfo2, attemptId: String): BillingResponse

  companion object {
    suspend fun handlePurchase(
      tracker: BillingTracker,
      productInfo: ProductInfo2,
      purchase: Purchase,
      currency: String,
      amount: String,
      orderId: String?,
    ) {
      (tracker as PurchaseEventTracker).run {
        // Tracking always runs on the io context, whatever dispatcher the caller uses.
        withContext(delegate.coroutineContexts.io) {
          // Price label and current currency come from the offer; currency and amount from the
          // caller.
          trackPurchaseEvent(
            productId = productInfo.id,
            priceLabel = productInfo.offer.price,
            currentCurrency = productInfo.offer.currency,
            currency = currency,
            amount = amount,
            receiptOrToken = purchase.originalJson,
            signature = purchase.signature,
            orderId = orderId
          )
        }
      }
    }
  }
}
