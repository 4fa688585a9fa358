/*
 * Handles an intent opened from a notification. It optionally starts NotificationStartCoroutine in
 * the scheduler's scope. When the intent carries the deep-link extra, it passes the link to the
 * deep-link handler together with whether activity-intent handling is pending.
 */
package pellevan.saykit.core

import android.content.Intent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pellevan.saykit.SayKit

internal class NotificationDeepLinkCoroutine(
    private val notify: Boolean,
    private val intent: Intent,
) {
    suspend fun run() {
        val notificationScheduler = SayKit.notificationCenter as NotificationScheduler
        if (notify) {
            // launch does not wait, so the start routine runs alongside the link handling rather
            // than before it.
            notificationScheduler.dependencies.scope.launch {
                NotificationStartCoroutine(notificationScheduler).run()
            }
        }
        // getStringExtra returns null when the extra is absent, and then no link is handled.
        intent.getStringExtra("saykit.notification_deeplink")?.let { link ->
            val deepLinkHandler = SayKit.deepLinkHandler as DeepLinkHandler
            val isPending = SayKit.isHandleActivityIntentPending()
            // The deep link is handled on the context provided by the handler's coroutine contexts
            withContext((deepLinkHandler.coroutineContexts as CoroutineContextHolder2).logicDispatcher.value) {
                HandleNotificationLinkLambda(deepLinkHandler, link, isPending).handleNotificationLink()
            }
        }
    }
}
