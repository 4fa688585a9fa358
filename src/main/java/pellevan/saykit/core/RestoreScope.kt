package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

interface RestoreScope {
    val coroutineContexts: CoroutineContexts2

    /** Shows the restore's progress dialog on the game's activity. */
    suspend fun showDialog()

    /** Hides the progress dialog, after its minimum time on screen when withMinDelay is set. */
    suspend fun hide(withMinDelay: Boolean)

    companion object {
        @JvmStatic
        suspend fun hideDialog(scope: RestoreScope) {
            val impl = scope
            // Hiding runs on the main context.
            withContext(
                (impl.coroutineContexts as CoroutineContextHolder2).main,
                { impl.hide(true) }
            )
        }
    }
}
