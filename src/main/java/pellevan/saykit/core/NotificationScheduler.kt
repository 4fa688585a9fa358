package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pellevan.saykit.feature.notification.model.Notification

/**
 * The notification center: stores the game's local notifications, keeps one alarm set for the
 * next one due and shows them when it fires. Every action runs under [mutex] and only while
 * [changes] is true (local notifications on; null until the config has said).
 */
class NotificationScheduler(val component: NotificationComponent) : UiAdapter, NotificationCenter {
    override val dependencies: NotificationComponent get() = component
    override val mutex = Mutex()
    val changes = MutableStateFlow<Boolean?>(null)
    override val isInitialized: StateFlow<Boolean?> get() = changes

    override suspend fun scheduleNotification(requestJson: String) = AddNotificationAction(this, this, requestJson).run()

    override suspend fun removeScheduledNotification(notificationId: String) =
        NotificationRemoveLambda(this, null, this, notificationId)()

    override suspend fun removeAllScheduledNotifications() = PurchaseCleanupCoroutine(this, this).invokeSuspend()

    override suspend fun removeDeliveredNotification(notificationId: String) =
        HideNotificationAction(this, this, notificationId).hide()

    override suspend fun removeAllDeliveredNotifications() = HideAllNotificationsAction(this, this)()

    override suspend fun handleAction(action: String?) = onEventReceived(action ?: "Alarm")

    override suspend fun requestToken() = NotificationTokenManager.requestNotificationPermission()

    /**
     * Shows what is due now and sets the alarm for the next one; [event] says what woke the
     * center ("Alarm", "Background", a system change).
     */
    suspend fun onEventReceived(event: String) {
        mutex.withLock {
            if (changes.value == true) {
                NotificationSyncTask(this, event)()
            }
        }
    }

    /**
     * Works out the next trigger time of every notification that has none (from when it was
     * added, or last fired), then sets the alarm for the earliest one, or cancels it when none is
     * left.
     */
    override suspend fun rescheduleNotifications(nowMs: Long) {
        val store = component.notificationStore
        val gson = component.gson
        val all = store.getAllNotifications()
        val updated = all.filter { it.nextTriggerTime == null }.map { notification ->
            val trigger: Schedule = when (notification.triggerType) {
                ImpressionPeriod.Calendar -> gson.fromJson(notification.triggerJson, CalendarDate::class.java)
                ImpressionPeriod.TimeInterval -> gson.fromJson(notification.triggerJson, TimeInterval::class.java)
            }
            // A failed calculation leaves the notification without a time, like one with none left.
            val next = component.scheduleCalculator.nextTime(notification.lastTriggerTime ?: notification.addedAt, trigger) as? Long
            Notification.withNextTriggerTime(notification, next)
        }
        if (updated.isNotEmpty()) {
            store.update(updated)
        }
        val byId = updated.associateBy { it.id }
        val nextTime = all.mapNotNull { (byId[it.id] ?: it).nextTriggerTime }.minOrNull()
        LogUtil.log(component.logger, "NotificationCenter", "reschedule", "next = $nextTime")
        if (nextTime != null) {
            component.timer.setNotificationAlarm(nextTime)
            component.timer.setSystemChangesReceiverEnabled(true)
        } else {
            component.timer.runInScope()
            component.timer.setSystemChangesReceiverEnabled(false)
        }
    }
}
