/*
 * Room's implementation of the old database over its single "requests" table. It builds its open
 * delegate when Room asks for it and hands out one lazily made DAO. It declares no type converters
 * and no auto-migrations.
 */
package pellevan.saykit.feature.analytics.database.old

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import pellevan.saykit.core.OldAnalyticsDatabaseOpenDelegate
import pellevan.saykit.core.OldEventsDaoImpl

// Room finds this implementation by the "<database>_Impl" naming convention.
internal class OldAnalyticsDatabase_Impl : OldAnalyticsDatabase() {
    /**
     * Built on the first eventsDao() call and reused afterwards, so every caller shares one DAO.
     */
    private val _eventsDao: Lazy<OldEventsDao> = lazy { OldEventsDaoImpl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        return OldAnalyticsDatabaseOpenDelegate(this)
    }

    /**
     * The open delegate is a class of its own, so it reaches the protected tracker set-up here.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    /**
     * Only the "requests" table is registered with the tracker.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "requests")

    public override fun clearAllTables() {
        // False because the single table has no foreign keys to handle while clearing.
        performClear(false, "requests")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap[OldEventsDao::class] = emptyList()
        return _typeConvertersMap
    }

    /**
     * No auto-migration specs or auto-migrations exist, so both hooks return empty collections.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    override fun eventsDao(): OldEventsDao = _eventsDao.value
}
