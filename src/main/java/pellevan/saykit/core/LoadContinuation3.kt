/*
 * Holds the suspended state of LiveUpdatesManager.processRequest, including a Mutex and two int
 * slots. On resume it records the result, sets label's high bit and calls processRequest(null,
 * this) again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class LoadContinuation3(
    val owner: LiveUpdatesManager,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var spilledA: Any? = null
    var mutex: Mutex? = null
    var spilledC: Int = 0
    var spilledD: Int = 0
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return owner.processRequest(null, this)
    }
}
