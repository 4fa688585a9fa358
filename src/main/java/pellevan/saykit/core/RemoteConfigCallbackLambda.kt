package pellevan.saykit.core

import pellevan.saykit.SayKitRemoteConfigUpdatedCallback

/**
 * Coroutine that invokes the registered remote-config-updated callback, if any,
 * and logs and reports any exception thrown by it.
 */
internal class RemoteConfigCallbackLambda {
    suspend operator fun invoke() {
        val callback: SayKitRemoteConfigUpdatedCallback? = RemoteConfigManager.updateCallback
        val tag = "[RemoteConfigManager][callRemoteConfigUpdatedCallback] hasCallback=${callback != null}"
        ServiceLocator.logger.value.logDebug(tag)
        // With no registered callback, nothing else runs and no event is sent.
        if (callback == null) return

        try {
            callback()
        } catch (throwable: Throwable) {
            ServiceLocator.logger.value.logException(tag, throwable)
            // Only the exception message goes in the event. The full throwable reaches just the
            // logger and the crash reporter.
            ServiceLocator.stats.log(
                "sk_exception",
                step = tag,
                exception = throwable.message,
            )
            ServiceLocator.crashlytics.value.reportException(throwable)
        }
    }
}
