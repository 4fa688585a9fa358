package pellevan.saykit.core

import kotlinx.coroutines.coroutineScope
import pellevan.saykit.feature.notification.model.Notification

/**
 * The stored notifications: one row per scheduled notification in the notifications database.
 * Every call logs under "NotificationStorage" and goes to the DAO; the removals report whether a
 * row was deleted.
 */
class NotificationStore(val dependencies: NotificationStorageDependencies) {
    // The storage's actions reach the same dependencies under these names too.
    val component get() = dependencies
    val delegate get() = dependencies
    val environment get() = dependencies
    val serviceLocator get() = dependencies

    internal suspend fun add(notification: Notification) = NotificationStorageAddTask(this, notification)()

    internal suspend fun getAllNotifications(): List<Notification> = getAll()

    suspend fun hasAny(): Boolean = NotificationHasAnyLambda(this).hasAny()

    suspend fun remove(notificationId: String): Boolean = NotificationRemover(this, notificationId).remove()

    suspend fun removeAll(): Boolean = NotificationStoreRemoveAll(this)()

    suspend fun deleteNotifications(ids: Collection<String>): Boolean =
        coroutineScope { DeleteNotificationsAction(this@NotificationStore, ids).run(this) }

    internal suspend fun update(notifications: List<DbNotification>) = UpdateNotificationsCoroutine(this, notifications)()

    /**
     * Marks the given notifications as fired at [triggerTime] and clears their next trigger time,
     * so the next rescheduling works it out again from that moment.
     */
    suspend fun updateTriggers(ids: Collection<String>, triggerTime: Long) =
        coroutineScope { NotificationTriggerUpdateCoroutine(this@NotificationStore, ids, triggerTime)(this) }

    /**
     * The notifications due at [currentTimeMillis]: a next trigger time at or before it.
     */
    internal suspend fun fetchNotifications(currentTimeMillis: Long): List<Notification> {
        LogUtil.log(dependencies.logger, "NotificationStorage", "fetch", "time = $currentTimeMillis")
        return dependencies.notificationDao.queryWithNextTriggerTime(currentTimeMillis)
    }
}

/**
 * A stored notification as the storage's update call takes it.
 */
internal typealias DbNotification = Notification

/**
 * A stored notification as the storage's getAll returns it.
 */
internal typealias NotificationEntity = Notification

/**
 * A recurring notification is updated by its id.
 */
internal fun Notification.toUpdateTrigger(): String = id
