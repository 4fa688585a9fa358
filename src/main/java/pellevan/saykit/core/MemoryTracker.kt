package pellevan.saykit.core

/**
 * Reports the device's memory to analytics: the total once per session, the free memory on every
 * call (ReportMemoryUsageAction).
 */
class MemoryTracker(val dependencies: Dependencies) {
    interface Dependencies {
        val eventLogger: EventLogger
        val memoryInfo: MemoryInfoImpl
    }

    var isTotalMemoryReported = false

    suspend fun trackAvailableMemory() = ReportMemoryUsageAction()()
}
