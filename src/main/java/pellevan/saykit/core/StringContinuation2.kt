package pellevan.saykit.core

import kotlin.coroutines.Continuation

class StringContinuation2(
    val source: BoundSource,
    val completion: Continuation<*>?,
) {
    var label: Int = 0

    var key: String? = null

    var value: Any? = null

    /**
     * Saves the resumed value and calls source.load again with this frame; key survives the
     * suspension.
     */
    fun invokeSuspend(result: Any?): Any? {
        value = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        return source.load(null, this)
    }
}
