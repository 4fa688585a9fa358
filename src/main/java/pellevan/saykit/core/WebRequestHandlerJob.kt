/*
 * Suspend lambda that hands the WebView request's URL string to the BridgeHandlerImpl from
 * ServiceLocator.bridgeHandler, and waits if handleUrl suspends. Exceptions from the lookup, the
 * casts or handleUrl, and a failure delivered on resume, are caught and dropped, so each of these
 * still ends the job with Unit. create stores the CoroutineScope argument in the result field, and
 * invoke runs a fresh job once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import android.webkit.WebResourceRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.purchase.saypay.ui.activity.SayPayPurchaseActivity

internal class WebRequestHandlerJob(
    val activity: SayPayPurchaseActivity,
    val request: WebResourceRequest,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    var spilledScope: Any? = null
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // The result field holds the scope set by create, not the outcome of a call.
        val scope = this.result as CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.getOrThrow()
                try {
                    val defaultResult = SayPayPurchaseActivity.DEFAULT_RESULT
                    val bridgeHandler = ServiceLocator.bridgeHandler.value as BridgeHandler
                    val urlString = request.url.toString()
                    this.result = scope
                    // The scope is kept in both fields before handleUrl runs, so it survives a
                    // suspension.
                    spilledScope = scope
                    // Set first, so a resume after suspension goes to branch 1.
                    label = 1
                    if ((bridgeHandler as BridgeHandlerImpl).handleUrl(urlString, this) === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    // Failures of the URL handling are ignored.
                }
            }
            // On resume, only a failure is checked for, and that failure is swallowed.
            1 -> {
                try {
                    result.getOrThrow()
                } catch (e: Throwable) {
                    // Failures of the URL handling are ignored.
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    public override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        val job = WebRequestHandlerJob(activity, request, completion as Continuation<Any?>)
        job.result = value
        return job
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (this.create(p1, p2) as WebRequestHandlerJob).invokeSuspend(Result.success(Unit))
    }
}
