package pellevan.saykit.core

/**
 * Serializes what the SDK knows of the device for the device_info event.
 */
class JsonManager(private val deviceInfo: Lazy<pellevan.shared.platform.DeviceInfo2>) {
    fun serializeSystemInfoToString(): String = deviceInfo.value.getDeviceInfoJson()
}
