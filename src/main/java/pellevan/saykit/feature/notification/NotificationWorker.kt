/*
 * Runs as a WorkManager coroutine job: it passes the string stored under ARG_ACTION in its input
 * data to the notification center on the IO context, then always reports success.
 */
package pellevan.saykit.feature.notification

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.withContext
import pellevan.saykit.core.CoroutineContexts2
import pellevan.saykit.core.Logger
import pellevan.saykit.core.NotificationCenter
import pellevan.saykit.core.ServiceLocator

internal class NotificationWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    companion object {
        private const val LOG_TAG = "NotificationWorker"

        /**
         * The enqueuing side must put the action string under this key. A missing key gives null,
         * which is passed on unchanged.
         */
        const val ARG_ACTION = "ARG_ACTION"
    }

    private val coroutineContexts: CoroutineContexts2 by ServiceLocator.coroutineContexts
    val logger: Logger by ServiceLocator.logger
    val notificationCenter: NotificationCenter by ServiceLocator.notificationCenter

    override suspend fun doWork(): Result {
        withContext(coroutineContexts.io) {
            notificationCenter.handleAction(inputData.getString(ARG_ACTION))
        }
        return Result.success()
    }
}
