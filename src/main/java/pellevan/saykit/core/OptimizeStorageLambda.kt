/*
 * Trims the analytics event table once it grows past a fixed cap. Cancellation still propagates,
 * while any other delete failure goes to the logger and the crash reporter and is then swallowed.
 */
package pellevan.saykit.core

import pellevan.shared.util.throwIfCancel

internal class OptimizeStorageLambda(
    private val storage: AnalyticsStorage,
) {
    val debugName = "optimizeStorageIfNeeded"

    /**
     * The count query runs outside the try, so a failure there reaches the caller; only the delete
     * is guarded.
     */
    suspend operator fun invoke() {
        val totalCount = storage.eventsDao.getEventsCount()
        // Only the newest 13001 events are kept.
        if (totalCount <= 13001) return
        val logger = storage.logger
        logger.logDebug("[AnalyticsStorage][optimizeStorageIfNeeded] Start totalCount=$totalCount")
        try {
            val deletedCount = storage.eventsDao.deleteEventsExceptNewest(13001)
            logger.logDebug("[AnalyticsStorage][optimizeStorageIfNeeded] Finish deletedCount=$deletedCount")
        } catch (t: Throwable) {
            // Cancellation is rethrown before logging, so a cancelled coroutine is never reported
            // as a storage failure.
            t.throwIfCancel()
            val errorMessage = "[AnalyticsStorage][optimizeStorageIfNeeded] Can't delete old events. Total count: $totalCount"
            logger.logException(errorMessage, t)
            val crashReporter = storage.platformLogger
            crashReporter.log(errorMessage)
            crashReporter.reportException(t)
        }
    }
}
