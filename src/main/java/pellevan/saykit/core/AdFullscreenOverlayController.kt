package pellevan.saykit.core

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * The cover laid over the game's window while a full-screen ad is on: a black view the size of the
 * window, tagged "AdFullscreenOverlay" so that AdOverlayAttach adds it once and
 * RemoveFullscreenOverlayAction finds it again. It takes the touches meant for the game.
 * For the multi-ad presenter (as its RepoMarker) it also lays the "ad n of m" counter over an ad
 * of a row, and covers the game from a row's start to its end, so that the game does not show
 * between the row's ads.
 */
class AdFullscreenOverlayController(val dependencies: Dependencies) : RepoMarker {
    interface Dependencies {
        val logger: Logger

        /** The game's activity while it is there, null otherwise. */
        val currentActivity: Flow<Activity?>
    }

    /** The same dependencies, under the name the attach step reads. */
    val delegate: Dependencies get() = dependencies

    fun createOverlayView(activity: Activity): View = View(activity).apply {
        tag = "AdFullscreenOverlay"
        setBackgroundColor(Color.BLACK)
        isClickable = true
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** Covers the game's activity once it is there (a row of ads begins). */
    suspend fun showOverlayWhenReady() {
        val activity = awaitActivity(dependencies.currentActivity)
        withContext(Dispatchers.Main) { AdOverlayAttach(activity, this@AdFullscreenOverlayController)() }
    }

    override suspend fun showOverlay(activity: Any?, nextAdNumber: Int, numberOfAdsInRow: Int) {
        val target = when (activity) {
            is Activity -> activity
            is ActivityCreated -> activity.activity
            is ActivityResumed -> activity.activity
            else -> return
        }
        withContext(Dispatchers.Main) {
            try {
                val decorView = target.window.decorView as ViewGroup
                decorView.findViewWithTag<View>(COUNTER_TAG)?.let { decorView.removeView(it) }
                decorView.addView(TextView(target).apply {
                    tag = COUNTER_TAG
                    text = "Ad $nextAdNumber of $numberOfAdsInRow"
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.argb(128, 0, 0, 0))
                    setPadding(16, 8, 16, 8)
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP or Gravity.START,
                    )
                })
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Throwable) {
                dependencies.logger.logError("[AdFullscreenOverlayController] Error showing counter: ${e.message}")
            }
        }
    }

    override suspend fun awaitAndShowOverlay() {
        val activity = awaitActivity(dependencies.currentActivity)
        withContext(Dispatchers.Main) { RemoveFullscreenOverlayAction(activity, this@AdFullscreenOverlayController)() }
    }

    private companion object {
        const val COUNTER_TAG = "AdFullscreenCounter"
    }
}
