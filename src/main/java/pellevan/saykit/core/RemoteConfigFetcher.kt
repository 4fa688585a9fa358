package pellevan.saykit.core

class RemoteConfigFetcher(
    private val source: Cf.g_2,
    private val targetConfig: RemoteConfigData,
) {
    suspend fun fetch(): String {
        val fetched = try {
            // use closes the source whether or not reading succeeds.
            source.use { it.e0(Ke.d_2.b) }
        } catch (e: Throwable) {
            ServiceLocator.eventTracker.track(
                "sk_exception",
                location = "RemoteConfigManager",
                message = e.message,
            )
            // Rethrowing after tracking leaves targetConfig unpopulated on failure.
            throw e
        }
        RemoteConfigManager.populateConfig(targetConfig, fetched)
        return fetched
    }
}
