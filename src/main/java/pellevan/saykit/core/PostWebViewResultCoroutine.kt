package pellevan.saykit.core

internal class PostWebViewResultCoroutine(
    private val controller: SessionHolder,
    private val result: PurchaseResult,
) {
    suspend operator fun invoke() {
        LogUtil.log(controller.delegate.logger, "SayPayPurchaseUiController", "postWebViewPurchaseResult", "result=$result")
        // If no job is pending, the result is logged but dropped.
        controller.job?.complete(result)
    }
}
