/*
 * Replaces any earlier overlay card with a new translucent CardView holding the given content,
 * placed over the activity's content root at the host's placement point. The host's cardView field
 * tracks the current card, so each run tears the old one down first.
 */
package pellevan.saykit.core

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import pellevan.shared.util.dpToPx

internal class CardOverlayAttach(
    private val host: AdInPlayController,
    private val content: View,
    private val activity: Activity,
) {
    fun run() {
        val decor = activity.findViewById<ViewGroup>(android.R.id.content)

        (host.cardView as? ViewGroup)?.removeAllViews()
        (host.cardView?.parent as? ViewGroup)?.removeView(
            host.cardView
        )
        host.cardView = null

        decor.clipToPadding = false
        decor.clipChildren = false

        // Margins center the adSize square on the placement point: size 200 at (500, 300) gives
        // margins 400 and 200.
        val params = FrameLayout.LayoutParams(host.adSize, host.adSize).apply {
            leftMargin = host.placementX - host.adSize / 2
            topMargin = host.placementY - host.adSize / 2
        }

        val card = CardView(activity).apply {
            layoutParams = params
            setCardBackgroundColor(Color.WHITE and 0x99FFFFFF.toInt())
            radius = 6f.dpToPx(activity)
            cardElevation = 6f.dpToPx(activity)
            useCompatPadding = true
            preventCornerOverlap = false
            addView(
                content,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            )
        }

        decor.addView(card)
        host.cardView = card
    }
}
