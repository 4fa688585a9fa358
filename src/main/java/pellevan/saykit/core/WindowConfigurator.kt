package pellevan.saykit.core

import android.os.Build
import android.view.Window
import android.view.WindowManager

/**
 * Lets a dialog's window reach into the display cutout on the short edges, so a full-screen game
 * shows no band behind it.
 */
object WindowConfigurator {
    @JvmStatic
    fun configure(window: Window?) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
