package pellevan.saykit.core

/**
 * The tracker reads its lifecycle from its own dependencies.
 */
internal val AppMinimizedTracker.host: AppMinimizedTracker get() = this

/**
 * Hands one lifecycle event to the LifecycleTracker, which reports whether the app left or
 * came back to the foreground.
 */
internal fun AppMinimizedTracker.LifecycleTracker(event: LifecycleEvent) {
    pellevan.saykit.core.LifecycleTracker(this).onForegroundChanged(event.isForeground)
}
