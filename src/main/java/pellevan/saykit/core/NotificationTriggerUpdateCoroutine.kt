/*
 * Logs how many trigger IDs are being updated. It then has the notification DAO set the given
 * trigger time on those IDs, passing null as the third argument.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.saykit.feature.notification.db.NotificationDao

internal class NotificationTriggerUpdateCoroutine(
    private val owner: NotificationStore,
    private val triggerIds: Collection<String>,
    private val triggerTime: Long
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        LogUtil.log(owner.dependencies.logger, "NotificationStorage", "updateTriggerTime", "count = ${triggerIds.size}")
        val dao: NotificationDao = owner.dependencies.notificationDao
        dao.updateTriggerTime(triggerIds, triggerTime, null)
    }
}
