/*
 * Holds resumption state for host.onInterstitialClosed. invokeSuspend stores the result, flags
 * state, and calls the function again with null, 0L and this object as the continuation. The many
 * untyped fields, owner, index and isUsing are slots the function can keep across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ReferrerFetchContinuation(
    val host: AdManagerFullscreen,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var owner: AdInfo? = null
    var first: Any? = null
    var second: Any? = null
    var primary: Any? = null
    var secondary: Any? = null
    var third: Any? = null
    var index: Int = 0
    var isUsing: Boolean = false
    var result: Result<Any?> = Result.success(null)
    /**
     * The step counter here is named state. Setting its sign bit marks a resumption while the low
     * bits keep the step; for example, 3 becomes -2147483645.
     */
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the continuation as resumed before re-entering the suspend function
        state = state or Int.MIN_VALUE
        // The cast to a plain function type taking the continuation last lets this non-suspend
        // method make the call. Its result, possibly the suspension marker, is returned to the
        // resumer as is.
        return (host::onInterstitialClosed as (AdInfo?, Long, Continuation<Any?>) -> Any?)(null, 0L, this)
    }
}
