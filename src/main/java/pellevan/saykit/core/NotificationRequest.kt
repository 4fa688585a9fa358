package pellevan.saykit.core

/**
 * A notification as the game asks for it (JSON). It needs one trigger: a calendar date or a time
 * interval; when both are given, the calendar date is used.
 */
internal data class NotificationRequest(
    val id: String,
    val title: String,
    val message: String?,
    val deeplink: String?,
    val icon: String?,
    val isRecurring: Boolean,
    val calendarTrigger: CalendarDate?,
    val timeIntervalTrigger: TimeInterval?,
)
