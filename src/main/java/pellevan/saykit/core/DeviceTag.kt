package pellevan.saykit.core

/**
 * The device as crash reports are tagged with it.
 */
class DeviceTag(val id: String)
