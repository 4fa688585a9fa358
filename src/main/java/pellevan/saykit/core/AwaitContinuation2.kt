package pellevan.saykit.core

import kotlin.coroutines.Continuation

class AwaitContinuation2(
    val delegate: Initializer,
    val completion: Continuation<*>?,
) {
    var label: Int = 0

    var flag: Boolean = false

    var first: Any? = null

    var second: Any? = null

    var value: Any? = null

    /**
     * Saves the resumed value and calls delegate.initialize again with this frame so it continues
     * from label.
     */
    fun invokeSuspend(result: Any?): Any? {
        value = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        return delegate.initialize(this)
    }
}
