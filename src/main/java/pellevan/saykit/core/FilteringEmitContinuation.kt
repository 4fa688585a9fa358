/*
 * Keeps the state of a suspended FilteringCollector8.emit call. On resume it stores the incoming
 * result, sets the sign bit of mask and calls emit again with a null value and itself as
 * continuation; the saved fields are only held here for emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FilteringEmitContinuation(
    val owner: FilteringCollector8,
    completion: Continuation<Any?>,
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var mask = 0
    var savedValue: Any? = null
    var savedCollector: Any? = null
    var savedCompletion: Any? = null
    var savedItem: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        mask = mask or Integer.MIN_VALUE
        return owner.emit(null, this)
    }
}
