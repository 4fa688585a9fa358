/*
 * Suspends until a game activity appears, choosing which tracker stream to wait on from the remote
 * banner background show limit.
 */
package pellevan.saykit.core

internal class BannerShowAction(
    private val owner: AdBannerCoordinator,
) {

    suspend fun run() {
        val limit = owner.dependencies.remoteConfig.currentConfig.runtime.banner_background_show_limit

        // A limit of zero, or a positive limit that full has reached (limit 3, full 3), waits on
        // events; a negative limit, or full 2, waits on commands.
        if (limit == 0 || (limit > 0 && owner.full >= limit)) {
            owner.dependencies.activityTracker.gameActivityEvents.awaitFirst()
        } else {
            owner.dependencies.activityTracker.gameActivityCommands.awaitFirst()
        }
    }
}
