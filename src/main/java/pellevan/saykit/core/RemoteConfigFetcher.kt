/*
 * Reads the whole source as UTF-8 text, fills the target remote config from it and returns the
 * text.
 */
package pellevan.saykit.core

import okio.BufferedSource

internal class RemoteConfigFetcher(
    private val source: BufferedSource,
    private val targetConfig: RemoteConfigData,
) {
    suspend fun fetch(): String {
        val fetched = try {
            source.use { it.readString(Charsets.UTF_8) }
        } catch (e: Throwable) {
            ServiceLocator.eventTracker.track(
                "sk_exception",
                location = "RemoteConfigManager",
                message = e.message,
            )
            throw e
        }
        RemoteConfigManager.populateConfig(targetConfig, fetched)
        return fetched
    }
}
