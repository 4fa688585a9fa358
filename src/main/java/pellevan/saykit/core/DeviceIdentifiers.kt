package pellevan.saykit.core

/**
 * The SDK's own id of this device for this vendor.
 */
interface DeviceIdentifiers {
    val idfv: String
}
