/*
 * Logs the requested alarm time, then sets the notification alarm through the owner's scope on the
 * default coroutine context.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

private class ScheduleAlarmAction(
    private val owner: NotificationAlarmScheduler,
    private val time: Long
) {
    suspend operator fun CoroutineScope.invoke() {
        LogUtil.log(
            logger = owner.dependencies.logger,
            module = "NotificationAlarmScheduler",
            name = "schedule",
            content = "time=$time"
        )
        // Runs the alarm setup on the default context, suspending until it returns.
        withContext(owner.dependencies.coroutineContexts.defaultCoroutine.value) {
            owner.runInScope { owner.setNotificationAlarm(time) }
            Unit
        }
    }
}
