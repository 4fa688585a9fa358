package pellevan.saykit.core

/**
 * The device as events name it: maker and model, and the OS with its version.
 */
interface DeviceDescription {
    val manufacturerModel: String
    val osName: String
}
