/*
 * Holds the suspended state of BaseAdLoader.initIfNeeded: saved values, the last result and a
 * state label. On resume it stores the result, sets the label's sign bit and calls initIfNeeded
 * again with itself.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class InitContinuation(
    private val loader: BaseAdLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var spilledA: Any? = null
    var spilledB: Any? = null
    var spilledC: Any? = null
    var spilledD: Any? = null
    var spilledResult: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        spilledResult = result
        label = label or Int.MIN_VALUE
        return loader.initIfNeeded(null, null, this)
    }
}
