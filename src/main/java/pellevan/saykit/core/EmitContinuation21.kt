/*
 * Keeps the suspended state of FilteringCollector6.emit and, when resumed, calls emit with itself.
 * The sign bit set on label makes emit continue from the saved step.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation21(
    private val owner: FilteringCollector6,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var spilledC: Any? = null
    var spilledD: Any? = null
    var spilledF: Any? = null
    var spilledG: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
