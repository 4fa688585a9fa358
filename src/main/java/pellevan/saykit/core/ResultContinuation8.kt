/*
 * A resumption object for SayCatalogueManager2.trackOffer. On resume, it saves the result, sets
 * the sign bit of label and calls trackOffer again with null and itself.
 */
package pellevan.saykit.core

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ResultContinuation8(
    private val owner: SayCatalogueManager2,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var offer: Any? = null
    var avatarPath: String? = null

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.trackOffer(null, this)
    }
}
