package pellevan.saykit.core

/** The game activity's tracker (its sharedState: whether the game is in the foreground). */
internal val ServiceLocator.activityTracker: GameActivityTracker get() = gameActivityTracker.value
