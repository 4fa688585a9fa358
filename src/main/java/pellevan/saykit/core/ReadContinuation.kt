/*
 * Holds only the result and label for resuming MaxMediationInitializer.initializeSdkAndCountry. On
 * resume it stores the result, sets label's high bit and calls that method again with two nulls
 * and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ReadContinuation(
    val owner: MaxMediationInitializer,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        this.label = this.label or Integer.MIN_VALUE
        return owner.initializeSdkAndCountry(
            null,
            null,
            this
        )
    }
}
