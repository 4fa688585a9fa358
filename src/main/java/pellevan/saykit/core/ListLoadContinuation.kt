/*
 * Holds the locals of PreBiddingLoaderAdapter.loadAll across suspensions: three Int slots, a
 * PreBidding, an AdHandle, a list and spare slots. The iterator field keeps its position in a
 * sequence between pauses. On resume it stores the Result, sets the top bit of state and calls
 * loadAll again with 0 and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ListLoadContinuation(
    @JvmField val owner: PreBiddingLoaderAdapter,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var first: Int = 0
    @JvmField var second: Int = 0
    @JvmField var third: Int = 0
    @JvmField var fourth: PreBidding? = null
    @JvmField var fifth: AdHandle? = null
    @JvmField var sixth: List<Any>? = null
    @JvmField var localWritten: Any? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var seventh: Any? = null
    @JvmField var eighth: Any? = null
    @JvmField var ninth: Any? = null
    @JvmField var result: Any? = null
    @JvmField var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return owner.loadAll(0, this)
    }
}
