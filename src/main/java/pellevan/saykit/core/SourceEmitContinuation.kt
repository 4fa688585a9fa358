package pellevan.saykit.core

import kotlin.coroutines.Continuation

class SourceEmitContinuation(
    val collector: FilterCollector,
    val completion: Continuation<*>?,
) {
    var label = 0

    var source: Any? = null

    var value: Any? = null

    var emitter: Any? = null

    var result: Any? = null

    /**
     * Stores the resumed result and re-enters collector.emit with this frame, which continues from
     * the saved label.
     */
    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
