package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/*
 * The in-play controller's services as its activity wait (SessionRefreshLoader) names them.
 */

/** The controller's services (its host). */
internal val AdInPlayController.dependencies: AdInPlayController.Host get() = host

/** The game's activity tracker: its events say when a game activity resumes or pauses. */
internal val AdInPlayController.Host.activityProvider: GameActivityTracker get() = ServiceLocator.gameActivityTracker.value

/** Suspends until the flow gives its next value and returns it. */
internal suspend fun <T> awaitEvent(events: Flow<T>): T = events.first()
