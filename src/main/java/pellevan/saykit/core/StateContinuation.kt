/*
 * Holds fetchAd's suspended state as a ContinuationImpl. On resume it stores the result, sets the
 * sign bit of labelFlags, and calls fetchAd again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.Continuation

internal class StateContinuation(
    completion: Continuation<Any?>?
) : ContinuationImpl(
    completion
) {
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var result: Any? = null
    var labelFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        labelFlags = labelFlags or Int.MIN_VALUE
        return fetchAd(null, null, this)
    }
}
