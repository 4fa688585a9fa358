/*
 * Waits until the manager's enabledState holds any non-null value, true or false. Then it starts
 * opening the support page with a fresh random request id on the support delegate's scope and logs
 * sk_shortcut without waiting for the page.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.UUID
import pellevan.saykit.SayKitSupportCallback

internal class CreateShortcutSuspend(
    private val manager: SupportShortcutManager,
    private val callback: SayKitSupportCallback,
) {
    suspend operator fun invoke() {
        manager.enabledState.first { it != null }
        val support = ServiceLocator.supportPageOpener.value as SupportDelegate
        val requestId = UUID.randomUUID().toString()
        support.delegate.coroutineScope().launch {
            SupportPageOpenCoroutine(support, callback, requestId, null)()
        }
        EventLogger.log(manager.dependencies.eventLogger, "sk_shortcut", 0, 0, 0, null, null, 498)
    }
}
