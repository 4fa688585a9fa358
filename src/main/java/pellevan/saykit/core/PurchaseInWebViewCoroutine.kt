/*
 * Starts a purchase in a web view and suspends until its outcome arrives. It logs the attempt,
 * places a PurchaseRequest and a fresh CompletableDeferred on the shared SessionHolder, asks the
 * delegate to load on main, then awaits that deferred, whose completion supplies the result.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred

class PurchaseInWebViewCoroutine(
    val controller: SessionHolder,
    val attemptId: String,
    val paymentUrl: String,
) {
    suspend operator fun invoke(): PurchaseResult {
        LogUtil.log(
            controller.delegate.getLogger(),
            "SayPayPurchaseUiController",
            "purchaseInWebView",
            "attemptId=$attemptId paymentUrl=$paymentUrl"
        )
        try {
            controller.sessionSource = PurchaseRequest(attemptId, paymentUrl, false)
            controller.job = CompletableDeferred()
            (controller.delegate.getAdConfig() as MainDispatchDelegate).loadOnMain()
            // If job is null by the time of the await, a ClientError with "Job is null" is
            // returned instead of failing.
            return controller.job?.await() ?: ClientError(null, "Job is null")
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller cancels normally; any other exception becomes
            // a ClientError result.
            throw e
        } catch (e: Exception) {
            return ClientError(e)
        } finally {
            // Runs on every exit path, so the holder keeps no request or deferred once this call
            // returns or throws.
            clear()
        }
    }

    private fun clear() {
        controller.job = null
        controller.sessionSource = null
    }
}
