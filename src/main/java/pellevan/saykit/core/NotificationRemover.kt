/*
 * Deletes one stored notification by id through the DAO from the store's service locator, logging
 * the id first.
 */
package pellevan.saykit.core

internal class NotificationRemover(
    private val storage: NotificationStore,
    private val notificationId: String,
) {

    suspend fun remove(): Boolean {
        LogUtil.log(
            storage.serviceLocator.getLogger(),
            TAG,
            "remove",
            "notificationId = $notificationId",
        )

        // The DAO count is 0 when no row matched, so a missing id yields false.
        return storage.serviceLocator.getNotificationDao().delete(notificationId).let {
            return@let it > 0
        }
    }

    private companion object {
        const val TAG = "NotificationStorage"
    }
}
