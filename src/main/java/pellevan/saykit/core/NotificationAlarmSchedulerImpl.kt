package pellevan.saykit.core

import android.app.AlarmManager
import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * What the notification alarm is set with.
 */
interface NotificationAlarmDependencies {
    val context: Context
    val alarmManager: AlarmManager
    val logger: Logger
    val coroutineContexts: CoroutineContexts2

    /**
     * Where a failure to set the alarm is reported.
     */
    val preferences: ErrorReporter

    /**
     * Logs a failure and tracks it as an sk_exception event.
     */
    val reporter: FailureReporter
}

fun interface FailureReporter {
    fun reportError(message: String, exception: Throwable)
}

/**
 * The notification center's alarm: one system alarm for NotificationAlarmReceiver (request code
 * 1000666), exact where the app may set exact alarms.
 */
class NotificationAlarmSchedulerImpl(@JvmField val dependencies: NotificationAlarmDependencies) : NotificationAlarmScheduler {
    val context: Context get() = dependencies.context
    val alarmManager: AlarmManager get() = dependencies.alarmManager
    val logger: Logger get() = dependencies.logger

    override suspend fun setNotificationAlarm(time: Long) {
        ScheduleAlarmSuspend(this, time).run()
    }

    override suspend fun runInScope() {
        NotificationAlarmCancelCoroutine(this).invokeSuspend()
    }

    /**
     * The SDK has no receiver of system changes (reboot, time and zone changes) of its own, so
     * there is nothing to switch; the request is logged.
     */
    override fun setSystemChangesReceiverEnabled(enabled: Boolean) {
        logger.log("NotificationAlarmScheduler", "setSystemChangesReceiverEnabled", "enabled=$enabled")
    }
}

/**
 * Cancels the alarm (on the context the cancel coroutine runs it on).
 */
internal class NotificationAlarmCancelBlock(private val owner: NotificationAlarmSchedulerImpl) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = owner.cancelAlarm()
}
