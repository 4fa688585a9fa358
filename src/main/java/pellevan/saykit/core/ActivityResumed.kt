package pellevan.saykit.core

import android.app.Activity

/**
 * The activity has been resumed.
 */
data class ActivityResumed(@JvmField val activity: Activity) : ActivityState()
