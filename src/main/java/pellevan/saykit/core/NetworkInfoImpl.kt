package pellevan.saykit.core

import pellevan.shared.platform.SystemInfo

/**
 * The device's network from the system info's connection.
 */
class NetworkInfoImpl(private val connection: SystemInfo.Connection) : NetworkInfo {
    /** The active network's transport: "Cellular", "Wi-Fi" or "Unknown", read on every call. */
    val networkType: String get() = connection.type
}
