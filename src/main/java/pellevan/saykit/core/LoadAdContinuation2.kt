/*
 * Continuation for AdManagerFullscreen.fetchRewardedInternal that keeps forced, flag and result
 * across suspension. invokeSuspend stores the resumed value in lastError, sets the sign bit of
 * labelBits2 rather than labelBits, and re-enters with false, false and null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class LoadAdContinuation2(
    val owner: AdManagerFullscreen,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var lastError: Result<Any?> = Result.success(null)
    var labelBits2: Int = 0
    var forced: Boolean = false
    var flag: Boolean = false
    var result: Any? = null
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastError = result
        this.labelBits2 = this.labelBits2 or Int.MIN_VALUE
        return AdManagerFullscreen.fetchRewardedInternal(owner, false, false, null, this)
    }
}
