/*
 * Reports a "Background" event to the notification scheduler on every call.
 */
package pellevan.saykit.core

internal class BackgroundTaskLambda(
    private val worker: NotificationScheduler,
) {
    suspend operator fun invoke(isAppInitialized: Boolean) {
        worker.onEventReceived("Background")
    }
}
