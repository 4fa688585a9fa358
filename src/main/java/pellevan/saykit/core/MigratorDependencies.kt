package pellevan.saykit.core

import android.content.Context
import pellevan.saykit.feature.analytics.database.AnalyticsDatabase
import pellevan.saykit.feature.analytics.database.old.OldAnalyticsDatabase

/**
 * The two databases, and the cipher whose endpoint tag names the old database's file
 * (databaseConfig).
 */
interface MigratorDependencies {
    val logger: Logger
    val databaseConfig: EventCipher
    val context: Context
    val coroutineContexts: AnalyticsCoroutineContexts
    val oldAnalyticsDatabase: OldAnalyticsDatabase
    val analyticsDatabase: AnalyticsDatabase
    val errorReporter: ErrorReporter
}
