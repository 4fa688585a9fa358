package pellevan.saypromo.common

import pellevan.shared.platform.SystemInfo

/**
 * The device facts that the player page and the bidding token show, read from SystemInfo.
 */
interface DeviceInfo {
    interface Dependencies {
        val systemInfo: SystemInfo
    }

    /**
     * Manufacturer and model, for example "Google Pixel 8".
     */
    val name: String
    val os: String
    val locale: String
    val width: Int
    val height: Int
}

internal fun DeviceInfo(dependencies: DeviceInfo.Dependencies): DeviceInfo =
    object : DeviceInfo, DeviceInfo.Dependencies by dependencies {
        override val name: String get() = systemInfo.getDevice().let { "${it.manufacturer} ${it.model}" }
        override val os: String get() = systemInfo.getDevice().os
        override val locale: String get() = systemInfo.getDevice().locale
        // The screen is measured on each read, so a rotation shows in the next token.
        override val width: Int get() = systemInfo.calculateScreen().width
        override val height: Int get() = systemInfo.calculateScreen().height
    }
