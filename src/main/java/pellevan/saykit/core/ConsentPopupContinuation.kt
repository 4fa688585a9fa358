/*
 * Holds the suspended state of SayPayStorage.wasWebShopLaunched; on resumption it stores the
 * result, sets the sign bit of label and calls that method again with itself.
 */
package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal final class ConsentPopupContinuation(
    public val outer: SayPayStorage,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    public var resultValue: Any? = null

    public var label: Int = 0

    public override fun invokeSuspend(
        result: Result<Any?>
    ): Any {
        this.resultValue = result
        this.label = label or Int.MIN_VALUE
        return outer.wasWebShopLaunched(this)
    }
}
