/*
 * Writes each received banner event to the debug log with a fixed prefix.
 */
package pellevan.saykit.core

private class BannerEventLogAction(private val owner: MaxBannerWebLoader2) {
    suspend operator fun invoke(event: MarkerInterface) {
        owner.dependencies.logger.logDebug("[MaxBannerWebLoader][event] $event")
    }
}
