/*
 * Cancels the notification alarm by rebuilding the broadcast PendingIntent for
 * NotificationAlarmReceiver and handing it to the alarm manager. It returns success or the caught
 * failure, and it logs a failure.
 */
package pellevan.saykit.core

import android.app.PendingIntent
import android.content.Intent

import java.util.concurrent.CancellationException

import pellevan.saykit.feature.notification.receiver.NotificationAlarmReceiver

internal fun NotificationAlarmSchedulerImpl.cancelAlarm(): Result<Unit> {
    val result = try {
        val intent = Intent(context, NotificationAlarmReceiver::class.java)
        // Cancel only matches an alarm set with an equal intent and the same request code.
        val pending = PendingIntent.getBroadcast(context, 1000666, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        alarmManager.cancel(pending)
        Result.success(Unit)
    } catch (t: CancellationException) {
        throw t
    } catch (t: Throwable) {
        Result.failure(t)
    }
    result.exceptionOrNull()?.let { t ->
        logger.logException("NotificationAlarmScheduler", t)
    }
    return result
}
