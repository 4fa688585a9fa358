/*
 * Passes a received notification token to the callback registered on NotificationTokenManager, if
 * one is set.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitNotificationTokenReceivedCallback
import pellevan.saykit.platform.CrashlyticsExceptionReporter

internal class NotificationTokenJob(
    private val token: String,
    private val logTag: String,
) {
    suspend operator fun invoke() {
        // Errors thrown by the callback are caught, then logged under logTag, recorded as an
        // sk_exception event and reported, so they do not reach the caller.
        try {
            NotificationTokenManager.callback?.invoke(token)
        } catch (e: Throwable) {
            ServiceLocator.logger.value.logException(logTag, e)
            ServiceLocator.eventLogger.value.log("sk_exception", message = logTag, details = e.message)
            (ServiceLocator.errorReporter.value as CrashlyticsExceptionReporter).reportException(e)
        }
    }
}
