/*
 * Keeps the suspended state of StatusRepository.loadBaseBanner: the resume step in label, saved
 * locals in the spilled fields, and the start and elapsed times.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class AwaitContinuation(
    private val owner: StatusRepository,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var spilledA: Any? = null
    var spilledB: Any? = null
    var spilledC: Any? = null
    var spilledD: Any? = null
    var spilledE: Any? = null
    var spilledF: Any? = null
    var spilledG: Any? = null
    var startTime: Long = 0L
    var elapsed: Long = 0L

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this as a resumed call, so loadBaseBanner continues from
        // label instead of starting again.
        label = label or Int.MIN_VALUE
        return owner.loadBaseBanner(this)
    }
}
