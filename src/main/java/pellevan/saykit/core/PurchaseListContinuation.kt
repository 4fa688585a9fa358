/*
 * Saves the progress of ListOwner.getPage across suspensions: the placement, the elements with an
 * iterator over them, the current item, a tag and an AdHandle. On resume it records the Result,
 * flags state with its top bit and calls getPage again with two nulls and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class PurchaseListContinuation(
    @JvmField val owner: ListOwner,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    @JvmField var page: AdPlacement? = null
    @JvmField var elements: Any? = null
    @JvmField var iterator: Iterator<*>? = null
    @JvmField var current: Any? = null
    @JvmField var tag: String? = null
    @JvmField var cursor: AdHandle? = null
    @JvmField var result: Any? = null
    @JvmField var state = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        state = state or Int.MIN_VALUE
        return owner.getPage(null, null, this)
    }
}
