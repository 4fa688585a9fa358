/*
 * Carries the suspended state of BillingManager.makePurchase in nine untyped spill slots plus a
 * BillingError slot. On resume it records the result, sets label's sign bit and calls
 * makePurchase(null, null, null, this).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class MultiArgContinuation(
    val billingManager: BillingManager,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var spilledA: Any? = null
    var spilledB: Any? = null
    var spilledC: Any? = null
    var spilledD: Any? = null
    var spilledE: Any? = null
    var spilledF: Any? = null
    var spilledG: Any? = null
    var spilledH: Any? = null
    var spilledI: Any? = null

    var spilledError: BillingError? = null

    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Int.MIN_VALUE
        return billingManager.makePurchase(null, null, null, this)
    }
}
