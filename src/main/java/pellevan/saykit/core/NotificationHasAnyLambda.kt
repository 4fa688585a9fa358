/*
 * Logs the call, then reports true only when the notification DAO's first id is neither null nor
 * empty.
 */
package pellevan.saykit.core

class NotificationHasAnyLambda(val storage: NotificationStore) {

    suspend fun hasAny(): Boolean {
        storage.environment.getLogger().log("NotificationStorage", "hasAny", null)

        return !storage.environment.getNotificationDao().getFirstId().isNullOrEmpty()
    }
}
