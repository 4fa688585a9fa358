package pellevan.saykit.core

import android.os.Build
import android.view.Window
import android.view.WindowManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * Shows a message to the player in an alert dialog on the game's activity (DialogPresenterContinuation)
 * and waits for the answer: the restore's outcome, a title (or none), a message and one button.
 */
class DialogPresenter(
    val delegate: Dependencies,
    /** The dialogs' theme. */
    val source: Int = androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert,
) : RestoreResultPresenter, CoroutineDispatchHelper {
    interface Dependencies {
        fun getLogger(): Logger
        fun getActivityProvider(): ActivitySource
        fun getCoroutineContexts(): CoroutineContexts2
    }

    interface ActivitySource {
        /** The activity dialogs are shown on, null while there is none. */
        val dialogActivityFlow: Flow<*>
    }

    override suspend fun sendStatus(titleRes: Int?, messageRes: Int, actionRes: Int) {
        withContext((delegate.getCoroutineContexts() as CoroutineContextHolder2).main) {
            DialogPresenterContinuation(this@DialogPresenter, titleRes, messageRes, actionRes, null).run()
        }
    }
}

/** Lets the dialog's window reach into a display cutout on the short edges. */
fun setDisplayCutoutMode(window: Window) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
    window.attributes = window.attributes.apply {
        layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
