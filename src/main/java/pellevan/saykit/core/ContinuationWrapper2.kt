/*
 * Holds the suspended state of AttributionManager.waitForAdjustAttribution. On resume it stores
 * the result, sets the sign bit of label and calls that method again, passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ContinuationWrapper2(
    val target: AttributionManager,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var spilledA: Any? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Integer.MIN_VALUE

        return target.waitForAdjustAttribution(this)
    }
}
