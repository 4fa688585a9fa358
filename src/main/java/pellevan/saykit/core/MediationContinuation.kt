/*
 * Continuation for PostBiddingLoaderAdapter.load. Besides three generic slots, it keeps an
 * AdHandle, a PostBidding source and layer, a List with its Iterator and current element,
 * counters, a scale, an alpha and a URL. invokeSuspend saves the resumed result, sets the sign bit
 * of labelBits and re-enters load with 0, null and false, so load reads everything else from this
 * object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class MediationContinuation(
    val owner: PostBiddingLoaderAdapter,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var spec: AdHandle? = null
    var index: Int = 0
    var item: Any? = null
    var source: PostBidding? = null
    var scale: Float? = null
    var url: String? = null
    var count: Int = 0
    var size: Int = 0
    var layer: PostBiddingLayer? = null
    var items: List<*>? = null
    var iterator: Iterator<*>? = null
    var current: Any? = null
    var flag: Boolean = false
    var alpha: Float = 0f

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return owner.load(0, null, false, this)
    }
}
