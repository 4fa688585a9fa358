/*
 * Empties the in-play card view, detaches it from its parent when that parent is a ViewGroup, then
 * drops the reference.
 */
package pellevan.saykit.core

import android.view.ViewGroup

internal class DetachViewCoroutine(
    private val adInPlayController: AdInPlayController
) {
    suspend fun run() {
        this.adInPlayController.cardView?.removeAllViews()
        (this.adInPlayController.cardView?.parent as? ViewGroup)?.removeView(this.adInPlayController.cardView)
        this.adInPlayController.cardView = null
    }
}
