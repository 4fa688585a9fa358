package pellevan.saykit.core

/**
 * The one system alarm that wakes the notification center when the next notification is due
 * (request code 1000666, NotificationAlarmReceiver).
 */
interface NotificationAlarmScheduler {
    /**
     * Sets the alarm to [time] in epoch milliseconds, replacing any earlier one.
     */
    suspend fun setNotificationAlarm(time: Long)

    /**
     * Cancels the alarm.
     */
    suspend fun runInScope()

    /**
     * Turns the receiver of system changes (reboot, time and zone changes) on or off; it is on
     * only while notifications are scheduled.
     */
    fun setSystemChangesReceiverEnabled(enabled: Boolean)
}
