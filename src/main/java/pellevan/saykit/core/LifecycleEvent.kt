package pellevan.saykit.core

/**
 * One event of the application's lifecycle; isForeground tells whether the app is in the
 * foreground after it.
 */
sealed class LifecycleEvent(val isForeground: Boolean) {
    /** The app is opened. */
    object OPEN : LifecycleEvent(true)

    /** The app comes back to the foreground. */
    object RESUME : LifecycleEvent(true)

    /** The app leaves the foreground (minimized). */
    object PAUSE : LifecycleEvent(false)
}
