package pellevan.saykit.core

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

/**
 * The cover laid over the game's window while a full-screen ad is on: a black view the size of the
 * window, tagged "AdFullscreenOverlay" so that AdOverlayAttach adds it once and
 * RemoveFullscreenOverlayAction finds it again. It takes the touches meant for the game.
 */
class AdFullscreenOverlayController(val dependencies: Dependencies) {
    interface Dependencies {
        val logger: Logger
    }

    /** The same dependencies, under the name the attach step reads. */
    val delegate: Dependencies get() = dependencies

    fun createOverlayView(activity: Activity): View = View(activity).apply {
        tag = "AdFullscreenOverlay"
        setBackgroundColor(Color.BLACK)
        isClickable = true
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
