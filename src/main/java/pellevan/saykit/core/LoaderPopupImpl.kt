package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.launch

/**
 * The SDK's loader over the game's activity (LoaderDialogAction), shown until the handle is
 * disposed.
 */
class LoaderPopupImpl(val delegate: Dependencies) : LoaderPopup {
    interface Dependencies {
        val activityProvider: ActivityProvider
        val mainScope: CoroutineScope
    }

    override fun show(): DisposableHandle {
        val job = delegate.mainScope.launch { LoaderDialogAction(this@LoaderPopupImpl).run(this) }
        return DisposableHandle { job.cancel() }
    }
}
