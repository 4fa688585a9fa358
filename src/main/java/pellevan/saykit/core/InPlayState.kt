package pellevan.saykit.core

import android.graphics.Rect
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The in-play ad as the game asks for it: whether in-play ads are on (an in-play ad unit is
 * configured), the ads loaded and ready, whether the game wants one shown, and the screen rectangle
 * (frame, in pixels) it goes in.
 */
class InPlayState(val enabled: Boolean) {
    val availableAds = MutableStateFlow<List<MaxInPlayAd>>(emptyList())
    val visible = MutableStateFlow(false)
    val frame = MutableStateFlow<Rect?>(null)

    /** Takes the rectangle the ad goes in; an empty one (no width or height) is refused. */
    fun setFrame(x: Int, y: Int, width: Int, height: Int): Boolean {
        if (width <= 0 || height <= 0) return false
        frame.value = Rect(x, y, x + width, y + height)
        return true
    }
}
