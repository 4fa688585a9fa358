package pellevan.saykit.core

/**
 * The device as the backend is told about it, for example "Google Pixel 7".
 */
interface DeviceInfoSource {
    val manufacturerModel: String
}
