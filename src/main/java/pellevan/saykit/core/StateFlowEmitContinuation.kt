/*
 * Holds resumption state for the emit method of AdUnwrapCollector. invokeSuspend stores the
 * incoming result, flags label, and calls emit again with this object as its continuation. The
 * untyped fields are slots emit can fill across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateFlowEmitContinuation(
    val owner: AdUnwrapCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var first: Any? = null
    var fourth: Any? = null
    var result: Result<Any?> = Result.success(null)
    var second: Any? = null
    /**
     * Example: step 1 becomes 1 or Int.MIN_VALUE = -2147483647, keeping the step in the low bits
     * and the flag in the sign bit.
     */
    var label: Int = 0
    var third: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the continuation as resumed before re-entering emit
        label = label or Int.MIN_VALUE
        // The unchecked cast lets this non-suspend method invoke the suspend emit directly. Its
        // return value, suspension marker or result, is handed back unchanged.
        return (owner::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
