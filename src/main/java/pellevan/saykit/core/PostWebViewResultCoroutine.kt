package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal class PostWebViewResultCoroutine(
    private val controller: SessionHolder,
    private val result: PurchaseResult,
) : suspend (CoroutineScope) -> Unit {
    /** As the purchase screen's view model launches it (the last argument is the decompiled completion). */
    constructor(controller: SessionHolder, result: PurchaseResult, completion: Continuation<*>?) : this(controller, result)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        LogUtil.log(controller.delegate.logger, "SayPayPurchaseUiController", "postWebViewPurchaseResult", "result=$result")
        // If no job is pending, the result is logged but dropped.
        controller.job?.complete(result)
    }
}
