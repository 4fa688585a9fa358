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
        // Waits until the shortcut manager has a non-null state.
        manager.state.first { it != null }
        val support = manager.services.supportManager() as SupportManagerImpl
        val requestId = UUID.randomUUID().toString()
        // Support opens in its own coroutine, so tracking does not wait for it.
        support.services.coroutineScope().launch {
            OpenSupportSuspend(support, callback, requestId, null)()
        }
        manager.services.analyticsTracker().track("sk_shortcut")
    }
}
