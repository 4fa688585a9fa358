package pellevan.saykit.core

/**
 * What the "sk_local_notification_show" event reports about a shown notification; only the
 * trigger of its own kind is set.
 */
internal data class LocalNotificationsInfo(
    val notificationId: String,
    val title: String,
    val message: String?,
    val deepLink: String?,
    val payload: String?,
    val isRecurring: Boolean,
    val calendarDate: CalendarDate?,
    val timeInterval: TimeInterval?,
)
