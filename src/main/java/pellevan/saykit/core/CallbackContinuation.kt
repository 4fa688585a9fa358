package pellevan.saykit.core

import kotlin.coroutines.Continuation

class CallbackContinuation(
    val interactor: LiveUpdatesInteractor,
    val completion: Continuation<*>?,
) {
    var label: Int = 0

    var input: Any? = null

    var value: Any? = null

    /**
     * Saves the resumed value and re-enters interactor.processUpdate with this frame at the saved
     * label.
     */
    fun invokeSuspend(result: Any?): Any? {
        value = result
        // High bit tells the suspended function that it is being resumed
        label = label or Int.MIN_VALUE
        return interactor.processUpdate(null, this)
    }
}
