/*
 * Continuation for SourceReader.readAllString that has no owner. invokeSuspend puts the resumed
 * result in second, sets the sign bit of labelBits and re-enters with a null argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RequestBannerContinuation(
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var first: Any? = null
    var second: Result<Any?> = Result.success(null)
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.second = result
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return SourceReader.readAllString(null, this)
    }
}
