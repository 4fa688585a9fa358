/*
 * Logs the cancel for request code 1000666, then runs NotificationAlarmCancelBlock on the owner's
 * io context and returns that block's result.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

internal class NotificationAlarmCancelCoroutine(
    private val owner: NotificationAlarmSchedulerImpl
) {
    suspend fun invokeSuspend(): Any? {
        owner.dependencies.logger.log("NotificationAlarmScheduler", "cancel requestCode=1000666", null)
        val context = owner.dependencies.coroutineContexts.io
        return withContext(context, NotificationAlarmCancelBlock(owner))
    }
}
