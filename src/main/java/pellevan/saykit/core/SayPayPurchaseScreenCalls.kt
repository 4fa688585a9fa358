package pellevan.saykit.core

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import pellevan.saykit.feature.purchase.saypay.ui.activity.SayPayPurchaseActivity

/**
 * The SayPay purchase screen's calls: opening it for a waiting purchase, the page's result and
 * links, and the view model's result handling.
 */

/**
 * A log line through the app's logger, as the screen writes it (ServiceLocator.logger).
 */
internal fun Lazy<Logger>.log(componentTag: String, messageTag: String, message: String?) = value.log(componentTag, messageTag, message)

/**
 * Shows the screen's content now, measured or not.
 */
internal fun SayPayPurchaseActivity.showContentImmediately() = showContent(true)

/**
 * The page's result (its JSON; none counts as an unknown result) goes to the view model, and the
 * screen closes.
 */
internal suspend fun PurchaseFinishCoroutine(activity: SayPayPurchaseActivity, json: String?) {
    PurchaseWebResponseHandler(activity.viewModel, json ?: "{}").handle()
    activity.finish()
}

/**
 * A link the page follows outside the web shop opens in the app that handles it; failures are
 * ignored.
 */
internal fun WebRequestHandlerJob(activity: SayPayPurchaseActivity, request: WebResourceRequest?) {
    try {
        val url = request!!.url.toString()
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: Throwable) {
        // Failures of the URL handling are ignored.
    }
}

/**
 * The view model's dispatchers.
 */
internal val SayPayPurchaseViewModel.dispatchers: CoroutineContexts2
    get() = tracker

/**
 * Reports a web result the screen does not know.
 */
internal suspend fun SayPayPurchaseViewModel.trackWebResult(result: WebPaymentResult) = WebResultLogger(this, result).log()

/**
 * Posts the page's result (once) to the purchase that waits for it; fromPage tells it came from
 * the page itself rather than from closing the screen.
 */
internal fun SayPayPurchaseViewModel.processPurchase(fromPage: Boolean, result: PurchaseResult) = postPurchaseResult(result)

/**
 * A purchase error report (ReportPurchaseError, the payment page's errors): the text as
 * sk_iap_error (sk_iap_accept_error when the operation, given as productId and priceLabel, is
 * "accept"), with the product or attempt in orderId, empty when unknown.
 */
internal suspend fun PurchaseEventTracker.reportPurchase(message: String, productId: String, priceLabel: String, orderId: String?) =
    reportPurchaseError(orderId.orEmpty(), message, productId)
