/*
 * Loads the advertising ID and writes it both to the shared cache and to cachedId. A missing ID is
 * stored as an empty string.
 */
package pellevan.saykit.core

internal class AdvertisingIdLoader(
    host: AdvertisingIdContract
) : AdvertisingIdSource, AdvertisingIdContract by host {
    var cachedId: String = advertisingCache.value ?: ""

    override suspend fun loadAdvertisingId() {
        val adId = advertisingIdManager.getOrLoad().orEmpty()
        logger.logDebug("[AdvertisingId] value=$adId")
        advertisingCache.value = adId
        cachedId = adId
    }
}
