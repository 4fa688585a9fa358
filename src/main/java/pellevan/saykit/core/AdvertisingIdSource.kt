package pellevan.saykit.core

/**
 * The advertising id last read from the device, or null before it is known or when it is not
 * available.
 */
interface AdvertisingIdSource {
    val cachedId: String?
}
