/*
 * Builds DeviceIdManagerImpl and declares a module-level deviceId cache with a lock object;
 * clearDeviceId sets the cache back to null.
 */
@file:JvmName("DeviceIdManagerKt")

package pellevan.shared.manager

fun DeviceIdManager(dependencies: DeviceIdManager.Dependencies): DeviceIdManager {
    return DeviceIdManagerImpl(dependencies)
}

internal var deviceId: String? = null
internal val lock = Any()

fun clearDeviceId() {
    deviceId = null
}
