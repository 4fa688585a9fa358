/*
 * Attaches a fullscreen ad overlay to an activity's window decor view, unless a view tagged
 * AdFullscreenOverlay is already there. The controller builds the overlay view, and any failure is
 * logged through its delegate's logger instead of being thrown.
 */
package pellevan.saykit.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.CancellationException

internal class AdOverlayAttach(
    private val activity: Activity,
    private val overlayController: AdFullscreenOverlayController,
) {
    operator fun invoke() {
        try {
            // If the decor view is not a ViewGroup, this cast throws; the Throwable handler below
            // only logs it.
            val decorView = activity.window.decorView as ViewGroup

            // Check if overlay is already shown
            val existingOverlay = decorView.findViewWithTag<View>("AdFullscreenOverlay")
            if (existingOverlay != null) {
                return
            }

            // Create and add overlay view
            val overlayView = overlayController.createOverlayView(activity)
            decorView.addView(overlayView)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the catch-all handler does not swallow it.
            throw e
        } catch (e: Throwable) {
            overlayController.delegate.logger.logError(
                "[AdFullscreenOverlayController] Error showing overlay: ${e.message}",
            )
        }
    }
}
