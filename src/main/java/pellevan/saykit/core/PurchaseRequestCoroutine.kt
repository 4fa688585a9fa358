/*
 * Runs one payment request from start to finish. It retries earlier failed confirmations, then
 * requests a payment under a new random id, and returns early if the verification handler yields a
 * result. Otherwise it marks the attempt as in progress and stores a purchase request record on
 * the IO context. It then opens the payment page on the main context: the browser for sandbox,
 * otherwise a web view that may hand off to the browser. After the in-progress mark is cleared,
 * pending and store outcomes are reported as errors and all other outcomes go to the processor's
 * result handler.
 */
package pellevan.saykit.core

import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest

class PurchaseRequestCoroutine(
    private val processor: PurchaseProcessor,
    private val logTag: String,
    private val request: ProductInfo2,
    private val country: String,
    private val productId: String,
    private val priceInfo: BillingPurchaseMetadata,
    private val isSandbox: Boolean
) {
    suspend operator fun invoke(): BillingResult {
        LogUtil.log(processor.deps.log, TAG, logTag, "request: id=${request.id} country=$country")
        // Earlier failed confirmations are retried before any new payment is requested.
        processor.retryFailedConfirmations()

        // This single id links the payment request, the in-progress attempt, the stored record and
        // every error report.
        val internalRequestId = UUID.randomUUID().toString()

        // Cancellation is passed on, any other failure is kept in the result
        val purchaseRequestResult = try {
            Result.success(processor.deps.billingApi.requestPayment(internalRequestId, request, country, isSandbox, priceInfo))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        // A non-null value from the handler ends the request here; otherwise the result is treated
        // as a success, and getOrThrow below would rethrow a stored failure.
        processor.handleVerificationResult(purchaseRequestResult, logTag, productId, internalRequestId)?.let {
            return it
        }

        val purchaseRequest = purchaseRequestResult.getOrThrow()
        // Both the payment URL and the request type are asserted non-null, so a missing value
        // throws before anything is stored.
        val paymentUrl = purchaseRequest.paymentUrl!!

        val purchaseAttempt = PurchaseAttempt(internalRequestId, request.id, request.type!!)
        // The mark is set before the page opens and is reset to null once the page flow returns.
        processor.deps.sayPay.setPurchaseAttemptInProgress(purchaseAttempt)

        val billingComponent = processor.deps.billingComponent
        val purchaseRequestRecord = DbPurchaseRequest(
            request.id,
            processor.deps.currentDuration.value,
            Store.SayPay,
            purchaseAttempt.type,
            internalRequestId,
            priceInfo.offer,
            priceInfo.placement,
            priceInfo.extra
        )
        // The record is written and awaited before any payment page is shown.
        withContext(billingComponent.dependencies.coroutineContexts.io) {
            InsertPurchaseRequestCoroutine(billingComponent, purchaseRequestRecord)()
        }

        // This becomes true only when a browser flow ran, and only that case adds the delay below.
        var shouldWaitTimeout = false
        val purchaseResult = if (isSandbox) {
            val purchaseSettings = processor.deps.purchaseSettings
            val browserResult = withContext(purchaseSettings.dependencies.coroutineContexts.main) {
                PurchaseInBrowserCoroutine(purchaseSettings, internalRequestId, paymentUrl)()
            }
            shouldWaitTimeout = true
            browserResult
        } else {
            val purchaseSettings = processor.deps.purchaseSettings
            val webViewResult = withContext(purchaseSettings.dependencies.coroutineContexts.main) {
                PurchaseInWebViewCoroutine(purchaseSettings, internalRequestId, paymentUrl)()
            }
            // The web view can redirect to the browser with its own URL, which replaces the
            // original payment URL.
            if (webViewResult is RedirectToBrowser) {
                val browserSettings = processor.deps.purchaseSettings
                val browserResult = withContext(browserSettings.dependencies.coroutineContexts.main) {
                    PurchaseInBrowserCoroutine(browserSettings, internalRequestId, webViewResult.url)()
                }
                shouldWaitTimeout = true
                browserResult
            } else {
                webViewResult
            }
        }
        processor.deps.sayPay.setPurchaseAttemptInProgress(null)

        // A purchase finished in the browser is reported only after the timeout
        if (shouldWaitTimeout) {
            delay(processor.timeout)
        }

        return when {
            // Pending maps to error code Pending and the store result to Redirect; any other
            // outcome, including a browser result, goes to the result handler.
            purchaseResult == PendingResult -> {
                processor.reportError(BillingError(ErrorCode.Pending, null), logTag, productId, internalRequestId)
            }
            purchaseResult == StoreResult -> {
                processor.reportError(BillingError(ErrorCode.Redirect, null), logTag, productId, internalRequestId)
            }
            else -> {
                processor.handlePurchaseResult(purchaseResult, request, internalRequestId)
            }
        }
    }

    companion object {
        /**
         * Fixed tag logged together with the caller's logTag on the request line.
         */
        private const val TAG = "SayPayBilling"
    }
}
