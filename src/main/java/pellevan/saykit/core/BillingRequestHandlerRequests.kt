package pellevan.saykit.core

/**
 * Runs one of the game's billing requests (a task that answers in JSON) and hands its answer to
 * callback on the main thread.
 */
@Suppress("UNCHECKED_CAST")
fun BillingRequestHandlerImpl.request(callback: (String) -> Unit, task: suspend () -> String) {
    request({ answer: Any? -> callback(answer as String) }, task as Function1<Any?, Any?>)
}
