/*
 * Continuation for PurchaseProcessor.handleInterruptedPurchase that keeps three values, a Mutex
 * and a step number across suspensions. invokeSuspend records the resumed result, sets the sign
 * bit of labelBits and calls the method again with a null BatchSendCoroutine, so the method relies
 * on this object for its state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

internal class LockedContinuation(
    val owner: PurchaseProcessor,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var suspendResult: Result<Any?> = Result.success(null)
    var labelBits: Int = 0
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var lock: Mutex? = null
    var step: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.suspendResult = result
        this.labelBits = this.labelBits or Int.MIN_VALUE
        return owner.handleInterruptedPurchase(null as BatchSendCoroutine?, this)
    }
}
