/*
 * Cancels each active notification whose id equals one fixed value; any exception while reading or
 * cancelling is caught and logged, not thrown.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class HideAllNotifications(
    private val scope: CoroutineScope,
    private val presenter: NotificationPresenter
) {
    fun hideAll() = runCatching {
        val notifications = presenter.notificationManager.activeNotifications
        for (notification in notifications) {
            if (notification.id == 1000667) {
                notification.run {
                    // Cancelling needs the tag too, since Android keys a notification by its tag
                    // and id together.
                    presenter.notificationManager.cancel(tag, id)
                }
            }
        }
    }.onFailure { error ->
        presenter.logger.log("NotificationPresenter", "hideAll", error = error)
    }
}
