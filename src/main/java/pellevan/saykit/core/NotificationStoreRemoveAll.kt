/*
 * Logs the call, then deletes all stored notification rows, returning true only when at least one
 * row was deleted.
 */
package pellevan.saykit.core

class NotificationStoreRemoveAll(
    private val store: NotificationStore
) {
    suspend operator fun invoke(): Boolean {
        LogUtil.log(this.store.delegate.getLogger(), "NotificationStorage", "removeAll", null)
        return this.store.delegate.getNotificationDao().deleteAll() > 0
    }
}
