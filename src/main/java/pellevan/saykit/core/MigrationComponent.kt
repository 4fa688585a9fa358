package pellevan.saykit.core

/**
 * The storage migration that the stored state waits for. MigrationManager is the implementation.
 */
interface MigrationComponent {
    suspend fun waitMigration()
}
