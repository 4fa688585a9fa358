/*
 * Continuation for AdJournal.markImpressionReplaced that keeps the ad format, the AdInfo, the
 * placement id, the AdCounters and a Mutex across suspensions. invokeSuspend saves the resumed
 * result, sets the sign bit of labelBits and re-enters the method with null arguments and this
 * object, which carries the real state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class LoadInterstitialContinuation(
    val owner: AdJournal,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    var adRequest: AdFormat? = null
    var adInfo: AdInfo? = null
    var placementId: String? = null
    var ad: AdCounters? = null
    var lock: Mutex? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return owner.markImpressionReplaced(null, null, null, null, this)
    }
}
