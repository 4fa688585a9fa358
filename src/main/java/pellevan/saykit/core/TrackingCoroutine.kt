/*
 * Keeps AdBlockDetector.scheduleCheck's suspended state, including a Mutex slot, and calls
 * scheduleCheck with itself when resumed. The sign bit set on label makes it continue from the
 * saved step.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class TrackingCoroutine(
    private val owner: AdBlockDetector,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var spilledA: Any? = null
    var spilledB: Any? = null
    var spilledC: Mutex? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.scheduleCheck(null, null, this)
    }
}
