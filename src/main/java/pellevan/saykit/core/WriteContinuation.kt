/*
 * Holds the state of RemoteConfigManager.initConfig across suspensions, including a slot for a
 * Mutex. When resumed, it stores the result, sets the sign bit of state and calls initConfig again
 * with this object.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class WriteContinuation(val owner: RemoteConfigManager, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var mutex: Mutex? = null
    var label: Int = 0
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.state = state or Int.MIN_VALUE
        return owner.initConfig(this)
    }
}
