/*
 * Keeps the suspended state of AnalyticsEventsHandler.shutdownSender. When resumed, it re-enters
 * that method and passes itself, so the method can continue from label.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResultContinuation7(
    private val source: AnalyticsEventsHandler,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    lateinit var result: Any
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return source.shutdownSender(this)
    }
}
