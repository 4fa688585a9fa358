package pellevan.saykit.feature.notification.receiver

import pellevan.saykit.core.BaseNotificationReceiver

/**
 * Receives the notification alarm (request code 1000666) and hands it to the notification worker.
 */
class NotificationAlarmReceiver : BaseNotificationReceiver()
