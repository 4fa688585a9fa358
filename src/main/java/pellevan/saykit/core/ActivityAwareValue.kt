package pellevan.saykit.core

import android.app.Activity

/**
 * The ActivityAware that carries an activity.
 */
class ActivityAwareValue(val activity: Activity) : ActivityAware
