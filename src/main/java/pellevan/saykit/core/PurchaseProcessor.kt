package pellevan.saykit.core

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.withContext

internal abstract class PurchaseProcessor {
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
