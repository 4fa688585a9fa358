/*
 * Reports a view's top and bottom window insets to a callback whenever insets are applied.
 * applyInsets picks the two values and returns the insets unconsumed. It is installed as the
 * view's listener, and insets are then requested at once or left to AttachInsetsListener.
 */
@file:JvmName("ViewKt")

package pellevan.shared.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import pellevan.common.annotations.InternalApi
import pellevan.shared.catalogue.AttachInsetsListener

@InternalApi
fun View.applyWindowInsets(listener: (
    top: Int, bottom: Int
) -> Unit) {
    fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

        // Any nonzero cutout top wins, even a smaller one: cutout 40 with bars 60 gives 40.
        val topInset = when {
            cutout.top > 0 -> cutout.top
            else -> systemBars.top
        }

        // The bottom takes the larger value, e.g. bars 48 and cutout 0 give 48.
        val bottomInset = maxOf(systemBars.bottom, cutout.bottom)

        listener(topInset, bottomInset)

        return insets
    }

    ViewCompat.setOnApplyWindowInsetsListener(this, ::applyInsets)
    // An attached view requests insets now; otherwise AttachInsetsListener is added.
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(
            AttachInsetsListener(this, this)
        )
    }
}
