package pellevan.saykit.core

import kotlin.coroutines.Continuation

internal class StateEmitContinuation2(
    val flow: StateFlowEmitter,
    val completion: Continuation<*>?,
) {
    var label = 0

    var emitter: Any? = null

    var key: Any? = null

    var other: Any? = null

    var value: Any? = null

    var result: Any? = null

    /**
     * Stores the resumed result and re-enters flow.emit with this frame, which continues from
     * label.
     */
    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
