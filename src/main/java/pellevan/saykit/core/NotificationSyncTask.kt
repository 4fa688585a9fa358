/*
 * Handles the pending notifications for one sync pass, then reschedules. It reads one timestamp at
 * the start and reuses it for fetching, trigger updates and rescheduling, so every step sees the
 * same moment. Pending items are shown and reported to analytics only while the app is in the
 * background. In either case, one-shot items are then deleted and recurring ones get updated
 * triggers. The reason string is used only in the log.
 */
package pellevan.saykit.core

internal class NotificationSyncTask(
    notificationCenter: NotificationScheduler,
    reason: String
) {
    private val notificationCenter = notificationCenter
    private val reason = reason

    suspend operator fun invoke() {
        notificationCenter.component.logger.log(
            componentTag = "NotificationCenter",
            messageTag = "sync",
            message = "reason = $reason",
        )

        // inWholeMilliseconds truncates the elapsed Duration, so 1.9 ms becomes 1.
        val currentDuration = notificationCenter.component.currentDuration.value
        val currentTimeMillis = currentDuration.inWholeMilliseconds
        val pendingNotifications = notificationCenter.component.notificationStore
            .fetchNotifications(currentTimeMillis)

        // With nothing pending, this block is skipped and only rescheduling runs.
        if (pendingNotifications.isNotEmpty()) {
            val isAppForegrounded = notificationCenter.component.appContext.isAppForegrounded.value
            // In the foreground nothing is shown or reported, but the list still reaches the
            // deletion and trigger updates below, so one-shot items are dropped without being
            // shown.
            if (isAppForegrounded) {
                notificationCenter.component.logger.log(
                    componentTag = "NotificationCenter",
                    messageTag = "showNotifications",
                    message = "App is in foreground"
                )
            } else {
                // Each item is shown first, and then an analytics event describing it is logged.
                pendingNotifications.forEach { pendingNotification ->
                    notificationCenter.component.notificationPresenter.show(
                        notificationId = pendingNotification.id,
                        title = pendingNotification.title,
                        message = pendingNotification.message,
                        deepLink = pendingNotification.deeplink,
                        payload = pendingNotification.icon,
                    )
                    // The trigger is stored as JSON; decode it according to its type
                    val gson = notificationCenter.component.gson
                    // At most one of calendarDate and timeInterval is decoded from triggerJson,
                    // depending on triggerType, and any other type leaves both null.
                    val calendarDate = if (pendingNotification.triggerType == ImpressionPeriod.Calendar) {
                        gson.fromJson(pendingNotification.triggerJson, CalendarDate::class.java)
                    } else {
                        null
                    }
                    val timeInterval = if (pendingNotification.triggerType == ImpressionPeriod.TimeInterval) {
                        gson.fromJson(pendingNotification.triggerJson, TimeInterval::class.java)
                    } else {
                        null
                    }
                    val notificationInfo = notificationCenter.component.gson.toJson(
                        LocalNotificationsInfo(
                            notificationId = pendingNotification.id,
                            title = pendingNotification.title,
                            message = pendingNotification.message,
                            deepLink = pendingNotification.deeplink,
                            payload = pendingNotification.icon,
                            isRecurring = pendingNotification.isRecurring,
                            calendarDate = calendarDate,
                            timeInterval = timeInterval,
                        )
                    )
                    notificationCenter.component.analytics.logEvent(
                        "sk_local_notification_show",
                        data = notificationInfo,
                    )
                }
            }

            // The list is split by isRecurring. For example, three pending items with one
            // recurring give two ids to delete and one trigger to update.
            val idsToDelete = pendingNotifications
                .asSequence()
                .filter { !it.isRecurring }
                .map { it.id }
                .toList()
            val recurringForUpdate = pendingNotifications
                .asSequence()
                .filter { it.isRecurring }
                .map { it.toUpdateTrigger() }
                .toList()

            // Store calls are skipped when a list is empty.
            if (idsToDelete.isNotEmpty()) {
                notificationCenter.component.notificationStore
                    .deleteNotifications(idsToDelete)
            }
            // Recurring triggers receive the same timestamp that was used for fetching.
            if (recurringForUpdate.isNotEmpty()) {
                notificationCenter.component.notificationStore
                    .updateTriggers(recurringForUpdate, currentTimeMillis)
            }
        }

        // Runs on every pass, whether or not anything was pending.
        notificationCenter.rescheduleNotifications(currentTimeMillis)
    }
}
