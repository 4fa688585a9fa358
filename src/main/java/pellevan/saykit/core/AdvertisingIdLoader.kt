package pellevan.saykit.core

internal class AdvertisingIdLoader(
    host: DependencyContainer
) : AdvertisingIdSource, AdvertisingIdContract by host {
    /**
     * Starts from the cached value, or an empty string when nothing is stored.
     */
    private var cachedId: String = advertisingCache.value ?: ""

    override suspend fun loadAdvertisingId() {
        val adId = advertisingIdManager.getOrLoad()
        logger.info("[AdvertisingId] value=$adId")
        advertisingCache.value = adId
        cachedId = adId
    }
}
