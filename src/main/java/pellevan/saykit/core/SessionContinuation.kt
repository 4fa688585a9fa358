/*
 * A resumption object for PurchaseProcessor.confirmPurchase. Resuming stores the result, sets the
 * top bit of label and calls confirmPurchase again, passing null and this object.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SessionContinuation(
    private val owner: PurchaseProcessor,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    /**
     * Nothing in this class reads or writes these fields; confirmPurchase can reach them through
     * the object it receives.
     */
    var factory: Any? = null
    var metricsFile: Any? = null
    var consumer: Any? = null
    var instance: Any? = null
    var outerContainer: Any? = null
    var outcomeSink: Any? = null
    var handoff: Any? = null
    var targetBanner: Any? = null
    var signalRef: Any? = null
    var color: Any? = null
    var iconUrl: Any? = null
    var isTouchable: Int = 0
    var textSize: Int = 0
    var stroke: Int = 0
    var icon: Int = 0
    var background: Int = 0
    var placement: Int = 0

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE keeps the low 31 bits, so a label of 2 becomes Int.MIN_VALUE + 2.
        this.label = this.label or Int.MIN_VALUE
        return owner.confirmPurchase(null, this)
    }
}
