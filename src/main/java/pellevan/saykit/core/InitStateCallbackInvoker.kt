/*
 * Delivers an init-state change to the initializer's callback, and writes the debug log first so
 * it appears even when no callback is set.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback

internal class InitStateCallbackInvoker(private val initializer: InitializerImpl, private val state: SayKitInitState) {
    operator fun invoke() {
        val callback: SayKitInitStateChangedCallback? = initializer.initStateChangedCallback
        val logMessage = """[Initializer][callInitStateChangedCallback] hasCallback=${callback != null}, state=$state"""
        initializer.services.logger().logDebug(logMessage)
        callback ?: return
        // Any Throwable from the callback is caught and not rethrown, then logged, tracked as
        // sk_exception with the same message, and reported.
        try {
            callback.invoke(state)
        } catch (exception: Throwable) {
            initializer.services.logger().logException(logMessage, exception)
            initializer.stats().trackEvent(
                "sk_exception",
                param1 = logMessage,
                param2 = exception.message,
            )
            initializer.services.exceptionReporter.reportException(exception)
        }
    }
}
