package pellevan.saykit.core

import pellevan.saykit.SayKit

class ReportMemoryUsageAction {
    suspend operator fun invoke() {
        val tracker = SayKit.memoryTracker
        // Total memory is reported once per session, in megabytes.
        if (!tracker.isTotalMemoryReported) {
            tracker.isTotalMemoryReported = true
            // Divides bytes by 1048576 (1024 * 1024), so 4294967296 bytes log as 4096.
            tracker.dependencies.eventLogger.logMetric(
                name = "total_memory",
                value = (tracker.dependencies.memoryInfo.deviceInfo.systemInfo.calculateRam().total / 1048576).toInt(),
            )
        }
        // Free memory is logged on every call.
        tracker.dependencies.eventLogger.logMetric(
            name = "free_memory",
            value = tracker.dependencies.memoryInfo.freeMemory(),
        )
    }
}
