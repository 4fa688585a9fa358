/*
 * Returns awaitEvent's result for the activity provider's events, which are looked up through the
 * owner's dependencies on each call.
 */
package pellevan.saykit.core

internal class SessionRefreshLoader(
    private val owner: AdInPlayController,
) {
    suspend fun load() = awaitEvent(activityProvider.events)

    private val activityProvider get() = owner.dependencies.activityProvider
}
