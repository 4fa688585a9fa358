/*
 * Holds one suspended FlowValueCollector.emit call: the saved fields carry values across
 * suspension and label tracks progress.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Suspension state of FlowValueCollector.emit
class FlowValueEmitContinuation(
    @JvmField val collector: FlowValueCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0
    @JvmField var savedValue: Any? = null
    @JvmField var savedContinuation: Any? = null
    @JvmField var savedItem: Any? = null
    @JvmField var savedCollector: Any? = null

    /**
     * On resume, stores the result, sets label's top bit, and re-enters emit with null and this
     * object.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        label = label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
