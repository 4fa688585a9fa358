/*
 * Runs InappOfferEventLambda for the billing tracker with cleaned product and order ids, inside
 * the tracker's primary coroutine context.
 */
package pellevan.saykit

import kotlinx.coroutines.withContext
import pellevan.saykit.core.CoroutineContextHolder2
import pellevan.saykit.core.InappOfferEventLambda
import pellevan.saykit.core.PurchaseEventTracker
import pellevan.saykit.core.primaryContext
import pellevan.shared.util.trimOrNullIfBlank

internal class TrackPurchase(
    private val productId: String?,
    private val orderId: String?,
) {
  suspend operator fun invoke() {
    // Both ids go through trimOrNullIfBlank before use.
    val productId = productId.trimOrNullIfBlank()
    val orderId = orderId.trimOrNullIfBlank()

    val tracker = SayKit.billingTracker as PurchaseEventTracker
    val coroutineContexts = tracker.delegate.coroutineContexts as CoroutineContextHolder2
    // Unlike the notification classes, withContext suspends the caller until the lambda finishes.
    withContext(coroutineContexts.primaryContext.value) {
      InappOfferEventLambda(tracker, productId, orderId)()
    }
  }
}
