/*
 * Keeps a Countable and AdCounters across suspensions of ContextProvider2.fetchRewardedParams. On
 * resume it saves the result, sets the high bit of resultLabel and re-enters that method with null
 * and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation6(
    val owner: ContextProvider2,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var countable: Countable? = null
    var counters: AdCounters? = null
    var result: Any? = null
    var resultLabel: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.resultLabel = this.resultLabel or Int.MIN_VALUE

        return owner.fetchRewardedParams(null, this)
    }
}
