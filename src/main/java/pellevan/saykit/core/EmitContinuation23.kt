/*
 * Holds the suspended state of AdEventCollector.emit: a label and four saved slots. When resumed,
 * it re-enters emit and passes itself along.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class EmitContinuation23(
    private val flow: AdEventCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    lateinit var result: Any
    var label: Int = 0

    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var savedFourth: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit is set on top of the current label, and the label's low bits stay intact.
        label = label or Int.MIN_VALUE
        // Resumption calls emit with a null argument, so emit can read label and the saved slots
        // from this object.
        return flow.emit(null, this)
    }
}
