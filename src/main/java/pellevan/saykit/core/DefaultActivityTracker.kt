package pellevan.saykit.core

/** The game's activity tracker, as the AdMob full-screen loaders name it. */
typealias DefaultActivityTracker = GameActivityTracker

/** The game's activity while it is there, null otherwise. */
val DefaultActivityTracker.activityFlow get() = currentActivity
