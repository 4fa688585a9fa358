package pellevan.saykit.core

import java.util.concurrent.CancellationException

/**
 * Loads config from remote, waits for runtime config
 */
internal suspend fun SafeLaunch() {
    // Cancellation is rethrown so it still stops the caller. Any other load failure is ignored,
    // and the runtime wait always runs.
    try {
        RemoteConfigManager.loadConfig()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        // Do nothing
    }

    RemoteConfigManager.awaitLoaded()
}
