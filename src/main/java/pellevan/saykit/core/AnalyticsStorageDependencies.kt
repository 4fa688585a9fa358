package pellevan.saykit.core

import pellevan.saykit.feature.analytics.database.AnalyticsDatabase
import pellevan.shared.platform.CurrentDuration

/**
 * What AnalyticsStorage needs: the database and its migrator, the cipher that seals each event
 * (eventStore), the clock, and where failures are logged, reported (platformLogger) and tracked
 * as events (errorReporter).
 */
interface AnalyticsStorageDependencies {
    val logger: Logger
    val database: AnalyticsDatabase
    val storageOpener: DatabaseMigrator
    val coroutineContexts: AnalyticsCoroutineContexts
    val eventStore: AnalyticsCipher
    val currentDuration: CurrentDuration
    val platformLogger: ErrorReporter
    val errorReporter: EventLogger
}
