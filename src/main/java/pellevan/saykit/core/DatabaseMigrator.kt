package pellevan.saykit.core

/**
 * Moves events kept by an earlier version's storage into the current database, when there are any.
 */
interface DatabaseMigrator {
    suspend fun migrateIfNeeded()
}
