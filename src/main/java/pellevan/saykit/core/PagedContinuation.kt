/*
 * Continuation for FullscreenLoadController.tryPreBiddingLoad that keeps entries, a cursor, the
 * current item, an index and a timestamp across suspensions. invokeSuspend stores the resumed
 * result, sets the sign bit of labelBits and re-enters with 0 and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PagedContinuation(
    val owner: FullscreenLoadController,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var lastResult: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    var entries: Any? = null
    var cursor: Any? = null
    var item: Any? = null
    var index: Int = 0
    var timestamp: Long = 0L

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastResult = result
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return owner.tryPreBiddingLoad(0, this)
    }
}
