/*
 * Turns a web payment JSON payload into a purchase result action and hands it to the view model on
 * the main dispatcher. The payload is logged first, then parsed with the view model's Gson. The
 * parsed result word selects the action. Any parse exception becomes a ClientError instead of
 * being thrown.
 */
package pellevan.saykit.core

import android.util.Patterns
import android.webkit.URLUtil
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseWebResponseHandler (
    private val viewModel: SayPayPurchaseViewModel,
    private val payloadJson: String,
) {
    suspend fun handle() {
        viewModel.logger.log("SayPayPurchaseViewModel", "onWebResponse", payloadJson)

        val result = kotlin.runCatching {
            viewModel.gson.fromJson(payloadJson, WebPaymentResult::class.java)
        }

        val resultAction = if (result.isSuccess) {
            val webPaymentResult = result.getOrThrow()
            // Matching ignores case, so "SUCCESS" also maps to PaidResult. A null result falls
            // through to the else branch.
            when (webPaymentResult.result?.lowercase()) {
                "success" -> PaidResult
                "external" -> {
                    val externalPaymentUrl = webPaymentResult.externalPaymentUrl
                    if (externalPaymentUrl.isNullOrEmpty() ||
                        !URLUtil.isNetworkUrl(externalPaymentUrl) ||
                        !Patterns.WEB_URL.matcher(externalPaymentUrl).matches()
                    ) {
                        FailedResult("Invalid external payment url: $externalPaymentUrl")
                    } else {
                        RedirectToBrowser(externalPaymentUrl)
                    }
                }
                "cancel" -> CloseRequest
                "failed" -> FailedResult(webPaymentResult.errorMessage)
                "pending" -> PendingResult
                "store" -> StoreResult

                else -> {
                    // Tracking is launched on the view model's scope and not awaited, so the
                    // failure below is processed without waiting for it.
                    viewModel.scope.launch {
                        viewModel.trackWebResult(webPaymentResult)
                    }

                    FailedResult("Unknown web result: ${webPaymentResult.result}")
                }
            }
        } else {
            ClientError(result.exceptionOrNull()!!)
        }

        // The handler suspends until processPurchase has run on the main dispatcher.
        withContext(viewModel.dispatchers.main) {
            viewModel.processPurchase(true, resultAction)
        }
    }
}
