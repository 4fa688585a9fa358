/*
 * Copies legacy analytics events into the current analytics database on the database context, only
 * when the legacy database file is present. Failures are logged and reported rather than thrown,
 * except cancellation.
 */
package pellevan.saykit.core

import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class AnalyticsDatabaseMigrator(
    val delegate: MigratorDependencies,
) : DatabaseMigrator, MigratorDependencies by delegate {

    override suspend fun migrateIfNeeded() {
        logger.logDebug("[AnalyticsDatabaseMigrator][migrateIfNeeded]")

        // The file name is built from the endpoint tag; the cast throws if databaseConfig is not
        // an AnalyticsCipher.
        val dbName = "${(databaseConfig as AnalyticsCipher).endpointTag}.db"
        if (!context.getDatabasePath(dbName).exists()) return

        try {
            withContext(coroutineContexts.databaseContext) {
                oldAnalyticsDatabase.migrateLegacyEventsTo(analyticsDatabase)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.logException("[AnalyticsDatabaseMigrator][migrateIfNeeded]", e)
            errorReporter.reportException(e)
        }
    }
}
