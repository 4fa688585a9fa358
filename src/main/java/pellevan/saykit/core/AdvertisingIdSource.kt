package pellevan.saykit.core

/**
 * Loads the advertising id. AdvertisingIdLoader is the implementation.
 */
interface AdvertisingIdSource {
    suspend fun loadAdvertisingId()
}
