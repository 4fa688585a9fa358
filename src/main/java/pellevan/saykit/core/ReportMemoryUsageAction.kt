/*
 * Tracks free memory on every call and total RAM only once, using the shared memory tracker's flag
 * to remember the first report.
 */
package pellevan.saykit.core

class ReportMemoryUsageAction {
    suspend operator fun invoke() {
        val tracker = ServiceLocator.memoryTracker.value
        // Total memory is reported once per session, in megabytes.
        if (!tracker.isTotalMemoryReported) {
            tracker.isTotalMemoryReported = true
            // Dividing bytes by 1048576 gives megabytes, so 4294967296 bytes becomes 4096.
            tracker.dependencies.eventLogger.track(
                name = "total_memory",
                value = (tracker.dependencies.memoryInfo.dependencies.systemInfo.calculateRam().total / 1048576).toInt(),
            )
        }
        tracker.dependencies.eventLogger.track(
            name = "free_memory",
            value = tracker.dependencies.memoryInfo.freeMemory(),
        )
    }
}
