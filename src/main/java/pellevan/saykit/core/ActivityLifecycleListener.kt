package pellevan.saykit.core

import android.app.Activity
import android.os.Bundle

/**
 * Feeds ActivityTracker from the application's activity callbacks: counts the started activities
 * and emits each activity's created, resumed, paused and destroyed steps to its events.
 */
class ActivityLifecycleListener(private val tracker: ActivityTracker) : ActivityLifecycleAdapter() {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        tracker.events.tryEmit(ActivityCreated(activity))
    }

    override fun onActivityStarted(activity: Activity) {
        synchronized(tracker) { tracker.activityCount++ }
    }

    override fun onActivityResumed(activity: Activity) {
        tracker.events.tryEmit(ActivityResumed(activity))
    }

    override fun onActivityPaused(activity: Activity) {
        tracker.events.tryEmit(ActivityPaused(activity))
    }

    override fun onActivityStopped(activity: Activity) {
        synchronized(tracker) { tracker.activityCount-- }
    }

    override fun onActivityDestroyed(activity: Activity) {
        tracker.events.tryEmit(ActivityDestroyed)
    }
}
