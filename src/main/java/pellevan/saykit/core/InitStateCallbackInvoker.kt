package pellevan.saykit.core

import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback

internal class InitStateCallbackInvoker(private val initializer: Initializer, private val state: SayKitInitState) {
    operator fun invoke() {
        // Read once into a local so the null check and the call use the same callback.
        val callback: SayKitInitStateChangedCallback? = initializer.initStateChangedCallback
        val logMessage = """[Initializer][callInitStateChangedCallback] hasCallback=${callback != null}, state=$state"""
        initializer.services.logger().debug(logMessage)
        callback ?: return
        try {
            callback.invoke(state)
        } catch (exception: Throwable) {
            initializer.services.logger().error(logMessage, exception)
            initializer.services.analyticsTracker().trackError(
                "sk_exception",
                data = logMessage,
                extra = exception.message,
            )
            initializer.services.crashReporter().report(exception)
        }
    }
}
