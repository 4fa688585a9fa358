package pellevan.saykit.core

/**
 * The device's advertising id (empty when not known or not allowed).
 */
interface AdvertisingInfo {
    val idfa: String
}
