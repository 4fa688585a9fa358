/*
 * Continuation holding state for LiveUpdatesInteractor.fetchConfig. invokeSuspend saves the
 * resumed result, sets the sign bit of labelBits to mark a resume, and calls fetchConfig again
 * with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class DelegatingContinuation3(
    val owner: LiveUpdatesInteractor,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var labelBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return owner.fetchConfig(this)
    }
}
