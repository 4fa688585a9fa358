package pellevan.saykit.core

/**
 * The activity provider's implementation: the game's activity tracker.
 */
typealias ActivityProviderImpl = GameActivityTracker

/**
 * The game's activity as the purchase screen is opened from it.
 */
fun MainDispatchDependencies.activityProvider(): ActivityProvider = clock
