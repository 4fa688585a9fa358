package pellevan.saykit.core

/**
 * The device's id (the hashed secure Android id of DeviceIdManager), read when the identity is made.
 */
class DeviceIdentityImpl(@JvmField val deviceId: String) : DeviceIdentity
