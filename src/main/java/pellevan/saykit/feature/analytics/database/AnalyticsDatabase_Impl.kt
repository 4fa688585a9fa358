package pellevan.saykit.feature.analytics.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import pellevan.saykit.core.AnalyticsSchemaCallback
import pellevan.saykit.core.EventsDaoImpl

// Room finds this implementation by the "<database>_Impl" naming convention.
internal class AnalyticsDatabase_Impl : AnalyticsDatabase() {
    /**
     * The DAO is built once, on the first eventsDao() call, and reused afterwards.
     */
    private val _eventsDao: Lazy<EventsDao> = lazy { EventsDaoImpl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        return AnalyticsSchemaCallback(this)
    }

    /**
     * Only the EVENTS table is tracked for invalidation.
     */
    /**
     * The open delegate is a class of its own, so it reaches the protected tracker set-up here.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "EVENTS")

    public override fun clearAllTables() {
        // The single table has no foreign keys, so false is passed.
        performClear(false, "EVENTS")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // The DAO needs no type converters.
        _typeConvertersMap[EventsDao::class] = emptyList()
        return _typeConvertersMap
    }

    /**
     * No auto-migrations exist, so both hooks return empty collections.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    override fun eventsDao(): EventsDao = _eventsDao.value
}
