package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

interface RestoreScope {
    companion object {
        @JvmStatic
        suspend fun hideDialog(scope: RestoreScope) {
            val impl = scope as RestoreScopeImpl
            // Hiding runs on the main context; a scope that is not RestoreScopeImpl throws
            // ClassCastException.
            withContext(
                (impl.dependencies.coroutineContexts as CoroutineContextHolder2).mainDispatcher.value as CoroutineContext,
                BillingDialogHider(impl, true, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
