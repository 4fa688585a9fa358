package pellevan.saykit.core

import android.app.Activity

/**
 * The activity has been created.
 */
data class ActivityCreated(@JvmField val activity: Activity) : ActivityState()
