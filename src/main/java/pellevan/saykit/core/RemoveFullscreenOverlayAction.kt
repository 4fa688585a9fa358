/*
 * Finds the view tagged AdFullscreenOverlay in the activity's decor view and removes it. It does
 * nothing if no such view exists and logs any other failure.
 */
package pellevan.saykit.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CancellationException

class RemoveFullscreenOverlayAction(
    private val activity: Activity,
    private val overlayController: AdFullscreenOverlayController,
) {
    suspend operator fun invoke() {
        try {
            val rootView = activity.window.decorView as ViewGroup
            val overlay = rootView.findViewWithTag<View>("AdFullscreenOverlay") ?: return
            rootView.removeView(overlay)

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels; only other throwables are
            // logged.
            throw e
        } catch (t: Throwable) {
            overlayController.dependencies.logger.logError("[AdFullscreenOverlayController] Error hiding overlay: ${t.message}")
        }
    }
}
