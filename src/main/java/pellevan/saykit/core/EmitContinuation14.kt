/*
 * Keeps the suspended state of FilteringCollector3.emit so the call can resume later. The L fields
 * keep values across a suspension, label records the resume point, and result takes the value
 * delivered on resume. invokeSuspend stores that value, marks label and calls emit again with this
 * object as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of FilteringCollector3.emit
class EmitContinuation14(
    @JvmField val filteringCollector3: FilteringCollector3,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {
    @JvmField
    var `L$0`: Any? = null

    @JvmField
    var `L$1`: Any? = null

    @JvmField
    var `L$2`: Any? = null

    @JvmField
    var `L$3`: Any? = null

    @JvmField
    var label: Int = 0

    @JvmField
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // OR with Int.MIN_VALUE sets only the top bit, so the resume point in the lower bits is
        // kept.
        this.label = this.label or Int.MIN_VALUE
        // emit is invoked with this continuation directly
        val emit = FilteringCollector3::emit as (FilteringCollector3, Any?, Continuation<Any?>) -> Any?
        return emit(filteringCollector3, null, this)
    }
}
