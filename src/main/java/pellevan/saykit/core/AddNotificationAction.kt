/*
 * Adds one notification from a JSON request while holding the owner's mutex. The request is parsed
 * with the center's parser, its trigger is picked and validated, and a Notification built from it
 * is stored before the center reschedules. The owner supplies the lock and the initialized flag,
 * and the center supplies every dependency and the rescheduling. Each failure path logs and
 * returns without storing anything.
 */
package pellevan.saykit.core

import pellevan.saykit.feature.notification.model.Notification

internal class AddNotificationAction(
    private val owner: UiAdapter,
    private val center: UiAdapter,
    private val requestJson: String,
) {
    suspend fun run() {
        // Every early return below still passes through finally, so the lock is released on each
        // failure path.
        owner.mutex.lock()
        try {
            // A null or false flag skips the whole request without logging anything.
            if (owner.isInitialized.value == true) {
                // Read once so that calendar validation, addedAt and rescheduling all use the same
                // instant.
                val nowMs = center.dependencies.currentDuration.value.inWholeMilliseconds
                val requestResult = runCatching {
                    center.dependencies.parser.fromJson(requestJson, NotificationRequest::class.java)
                }
                requestResult.exceptionOrNull()?.let {
                    center.dependencies.logger.error("NotificationCenter", "add", "Can't parse notification request $requestJson", it)
                }
                val request = requestResult.getOrNull() ?: return
                center.dependencies.logger.debug("NotificationCenter", "add", "notificationId = ${request.id}")

                // A calendar trigger wins when both triggers are present; with neither, the
                // request is dropped after an error log.
                val (type, trigger) = request.calendarTrigger
                    ?.let { ImpressionPeriod.Calendar to it }
                    ?: request.timeIntervalTrigger
                        ?.let { ImpressionPeriod.TimeInterval to it }
                    ?: run {
                        center.dependencies.logger.error("NotificationCenter", "add", "Notification trigger is not specified")
                        return
                    }

                val isTriggerValid = when (trigger) {
                    is TimeInterval -> center.dependencies.triggerValidator.isTimeIntervalTriggerValid(trigger)
                    is CalendarDate -> center.dependencies.triggerValidator.isCalendarTriggerValid(trigger, nowMs)
                }
                // An invalid trigger is also sent to analytics with the raw request JSON as
                // details.
                if (!isTriggerValid) {
                    center.dependencies.logger.error("NotificationCenter", "add", "Invalid notification trigger")
                    center.dependencies.analytics.logEvent(
                        name = "sk_error",
                        message = "Invalid notification trigger",
                        details = requestJson,
                    )
                    return
                }
                // The serialized trigger is stored beside triggerType, which names which of the
                // two kinds this JSON holds.
                val triggerJson = center.dependencies.parser.toJson(trigger)

                val notification = Notification(
                    id = request.id,
                    title = request.title,
                    message = request.message,
                    deeplink = request.deeplink,
                    icon = request.icon,
                    isRecurring = request.isRecurring,
                    triggerType = type,
                    triggerJson = triggerJson,
                    addedAt = nowMs,
                    lastTriggerTime = null,
                    nextTriggerTime = null,
                )
                center.dependencies.notificationStorage.add(notification)
                center.rescheduleNotifications(nowMs)
            }
        } finally {
            owner.mutex.unlock()
        }
    }
}
