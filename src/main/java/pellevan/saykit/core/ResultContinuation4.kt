/*
 * Keeps the state of NotificationTokenManager.callTokenReceivedCallback across a suspension. When
 * resumed, it records the result, sets the sign bit of state and calls that method again with
 * itself.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResultContinuation4(val owner: NotificationTokenManager, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.state = state or Int.MIN_VALUE
        return owner.callTokenReceivedCallback(this)
    }
}
