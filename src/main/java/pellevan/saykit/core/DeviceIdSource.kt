package pellevan.saykit.core

/**
 * The SDK's id of this device.
 */
interface DeviceIdSource {
    val deviceId: String
}
