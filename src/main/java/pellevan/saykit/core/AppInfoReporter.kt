/*
 * Sends app status by creating a fresh AppInfoSender on the main coroutine context, with its
 * dependencies supplied by delegation to the app components passed in.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext
import timing.Timeouts

internal class AppInfoReporter(
    appComponents: AppComponents,
) : StatusSender, AppInfoDependencies by appComponents {

    @JvmField
    val timeoutMs = Timeouts.DEFAULT_MS

    suspend fun sendStatus(emoji: Int?, color: Int, timeout: Int) {
        // The caller suspends until the send on the main context finishes.
        withContext(getCoroutineContexts().main) {
            AppInfoSender().sendAppInfo(
                emoji = emoji,
                color = color,
                timeout = timeout,
            )
        }
    }
}
