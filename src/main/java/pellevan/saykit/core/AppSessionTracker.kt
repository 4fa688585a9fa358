/*
 * Measures how long the app spends in the foreground. Only activities that implement
 * MarkerInterface, or that share the class of the activity held by the activity provider, are
 * counted. The start and stop callbacks arrive through the ActivityStateListener that
 * registerLifecycleCallbacks attaches, and they adjust a shared counter under lock. The first
 * counted start records a time mark, and the return to zero adds the elapsed span to
 * totalDuration. All other AppServicesProvider calls are delegated to app.
 */
package pellevan.saykit.core

import android.app.Activity
import kotlin.reflect.KClass
import kotlin.time.Duration

class AppSessionTracker(
    val app: AppServicesProvider
) : SessionLifecycle, AppServicesProvider by app {
    val lock = Any()
    var startedCounter: Int = 0
    var totalDuration = Duration.ZERO
    var lastMark = Duration.ZERO
    /**
     * Filled lazily on the first onActivityStarted call from the activity provider's current
     * reference. It stays null while that reference is empty, so until then only MarkerInterface
     * activities count.
     */
    var trackedActivityClass: KClass<*>? = null

    fun registerLifecycleCallbacks() {
        app.getApplication().registerActivityLifecycleCallbacks(ActivityStateListener(this))
    }

    fun onActivityStarted(activity: Activity) {
        if (trackedActivityClass == null) {
            val activity1 = (app.getActivityProvider() as GameActivityTracker).activityRef?.get()
            this.trackedActivityClass = activity1?.let { it::class }
        }
        if (activity is MarkerInterface || activity::class == this.trackedActivityClass) {
            synchronized(lock) {
                startedCounter += 1
                LogUtil.log(
                    logger = getLogger(),
                    tag = "AppSessionDuration",
                    method = "onActivityStarted",
                    message = "counter: " + startedCounter
                )
                // lifecycle will start if this is the first activity
                if (startedCounter == 1) {
                    // Example: the mark is taken at 10s when the counter reaches 1. A stop at 25s
                    // that brings the counter back to 0 adds 15s to totalDuration.
                    lastMark = app.getCurrentDuration().getValue()
                }
            }
        }
    }

    fun onActivityStopped(activity: Activity) {
        if (activity is MarkerInterface || activity::class == this.trackedActivityClass) {
            synchronized(lock) {
                startedCounter -= 1
                LogUtil.log(
                    logger = getLogger(),
                    tag = "AppSessionDuration",
                    method = "onActivityStopped",
                    message = "counter: " + startedCounter
                )
                // lifecycle will stop if this was last activity
                if (startedCounter == 0 && lastMark.isPositive()) {
                    // The isPositive check skips the addition when no mark is held. Resetting
                    // lastMark to zero keeps a later stop at zero from adding the same span twice.
                    totalDuration = (
                        totalDuration +
                        (app.getCurrentDuration().getValue() - lastMark)
                    )
                    lastMark = Duration.ZERO
                }
            }
        }
    }
}
