package pellevan.saykit.core

import android.app.Activity

/**
 * The activity has been paused.
 */
data class ActivityPaused(@JvmField val activity: Activity) : ActivityState()
