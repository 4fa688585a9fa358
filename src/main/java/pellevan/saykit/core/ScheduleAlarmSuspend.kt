/*
 * Schedules the notification alarm for an absolute wall-clock time. run builds a broadcast
 * PendingIntent to NotificationAlarmReceiver and cancels any alarm already set with it. It then
 * sets an exact or inexact wake-up alarm, depending on exact-alarm permission. Any failure other
 * than cancellation is logged, reported and returned as a failed Result rather than thrown.
 */
package pellevan.saykit.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.AlarmManagerCompat
import java.util.concurrent.CancellationException
import pellevan.saykit.feature.notification.receiver.NotificationAlarmReceiver

class ScheduleAlarmSuspend(
    private val scheduler: NotificationAlarmSchedulerImpl,
    private val timeMillis: Long
) {
    suspend fun run(): Result<Unit> {
        val result = try {
            val dependencies = scheduler.dependencies

            val receiverIntent = Intent(dependencies.context, NotificationAlarmReceiver::class.java)
            // The fixed request code together with FLAG_UPDATE_CURRENT makes every call resolve to
            // the same PendingIntent, so a single alarm slot is reused. FLAG_IMMUTABLE is required
            // on Android 12 and later.
            val pendingIntent = PendingIntent.getBroadcast(
                dependencies.context,
                1000666,
                receiverIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Clearing the previous alarm first means only the new time stays scheduled.
            dependencies.alarmManager.cancel(pendingIntent)

            // Without permission for exact alarms, fall back to an inexact one
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !dependencies.alarmManager.canScheduleExactAlarms()) {
                // RTC_WAKEUP reads timeMillis as epoch milliseconds and wakes the device, and the
                // AllowWhileIdle variants let the alarm fire during Doze.
                AlarmManagerCompat.setAndAllowWhileIdle(
                    dependencies.alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    timeMillis,
                    pendingIntent
                )
            } else {
                AlarmManagerCompat.setExactAndAllowWhileIdle(
                    dependencies.alarmManager,
                    AlarmManager.RTC_WAKEUP,
                    timeMillis,
                    pendingIntent
                )
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine is not turned into a failed
            // Result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // This block runs only on failure, and the reporter message carries the same request code
        // used for the PendingIntent.
        result.exceptionOrNull()?.let {
            scheduler.dependencies.logger.logError("NotificationAlarmScheduler", "schedule", throwable = it)
            with(scheduler.dependencies) {
                preferences.reportException(it)
                reporter.reportError("Cant schedule alarm: 1000666", it)
            }
        }
        return result
    }

}
