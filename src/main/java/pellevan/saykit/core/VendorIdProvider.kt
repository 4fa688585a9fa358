package pellevan.saykit.core

/**
 * The id of this app install that the backend knows the device by (idfv).
 */
interface VendorIdProvider {
    val idfv: String
}
