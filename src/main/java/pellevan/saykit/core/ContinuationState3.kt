/*
 * Saves where RequestSender.sendRequests stopped across a suspension. On resume it keeps the
 * unwrapped value of the Result rather than the Result itself, sets the sign bit of state and
 * calls sendRequests again with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationState3(
    @JvmField val owner: RequestSender,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var first: Any? = null
    @JvmField var result: Any? = null
    @JvmField var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.state = this.state or Int.MIN_VALUE

        lateinit var other: Any
        other = this

        return this.owner.sendRequests(null, other)
    }
}
