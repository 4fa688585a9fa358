package pellevan.saykit.core

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.withLock

private suspend fun SessionHolder.purchaseInBrowserCoroutine(attemptId: String, paymentUrl: String): PurchaseResult {
    val tag = "purchaseInBrowser"
    delegate.logger.log(
        "SayPayPurchaseUiController",
        tag,
        "attemptId=${attemptId} paymentUrl=${paymentUrl}",
    )

    try{
        sessionSource = PurchaseRequest(attemptId, paymentUrl, true)

        delegate.activityTracker.events.waitActivityResumed()

        // Drops any deep link left from an earlier attempt and sets the expected type before the
        // URL opens.
        mutex.withLock {
            session = null
            sessionType = SayPayBrowserResult::class
        }

        delegate.urlOpener.openUrl(paymentUrl)

        // Wait until the browser takes the activity away, then until it comes back
        delegate.activityTracker.events.first { it is ActivityPaused }
        delegate.activityTracker.events.waitActivityResumed()
        delegate.logger.log("SayPayPurchaseUiController", tag, "Activity resumed")

        val result = mutex.withLock {
            val deepLink = session
            session = null
            sessionType = null
            delegate.logger.log("SayPayPurchaseUiController", "getWaitedDeepLink", "Deeplink received: $deepLink")
            deepLink
        }

        // No deep link by the time the activity resumes counts as a cancel.
        return result?.toResult() ?: CancelResult
    } catch (e: CancellationException) {
        throw  e
    } catch (e: Exception) {
        return ErrorResult(e)
    } finally {
        clearSession()
        sessionSource = null
    }
}

/**
 * Opens the payment page in the browser and waits for the player to come back: the result link
 * they bring, or a cancel when there is none.
 */
internal class PurchaseInBrowserCoroutine(
    private val holder: SessionHolder,
    private val attemptId: String,
    private val paymentUrl: String,
) {
    suspend operator fun invoke(): PurchaseResult = holder.purchaseInBrowserCoroutine(attemptId, paymentUrl)
}
