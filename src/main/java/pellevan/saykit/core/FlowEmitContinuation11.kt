package pellevan.saykit.core

import kotlin.coroutines.Continuation

internal class FlowEmitContinuation11(
    val collector: FlowEmitCollector,
    val completion: Continuation<*>?,
) {
    var label = 0

    var value: Any? = null

    var emitter: Any? = null

    var key: Any? = null

    var other: Any? = null

    var result: Any? = null

    /**
     * Records the resumed result, marks the frame as resuming, and re-enters collector.emit to
     * continue at label.
     */
    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
