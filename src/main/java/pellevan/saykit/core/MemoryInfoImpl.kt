package pellevan.saykit.core

import pellevan.shared.platform.SystemInfo

/**
 * Memory of the device as the system reports it at each call.
 */
class MemoryInfoImpl(val dependencies: Dependencies) : SystemInfoProvider {
    interface Dependencies {
        val systemInfo: SystemInfo
    }

    /**
     * Available memory in megabytes, truncated: 1,610,612,736 bytes give 1536.
     */
    fun freeMemory(): Int = (dependencies.systemInfo.calculateRam().free / 1048576).toInt()
}
