package pellevan.saypromo.platform

import android.app.Activity
import android.content.Intent

/**
 * Opens the ad screen over the given activity; the screen takes its ad from AdScreenDataManager.
 */
internal class AdActivityLauncher(private val activity: Activity) {
    fun show() {
        activity.startActivity(Intent(activity, AdActivity::class.java))
    }
}
