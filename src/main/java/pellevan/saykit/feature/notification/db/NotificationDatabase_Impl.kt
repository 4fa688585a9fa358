/*
 * Wires up the concrete Room database. It builds the DAO lazily, hands schema opening to a
 * separate callback object, and registers the notifications table with the invalidation tracker,
 * so clearing and change tracking both cover it.
 */
package pellevan.saykit.feature.notification.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass
import pellevan.saykit.core.NotificationDaoImpl
import pellevan.saykit.core.NotificationDatabaseCallback

internal class NotificationDatabase_Impl : NotificationDatabase() {
    /**
     * Because it is lazy, one DAO instance is created on the first notificationDao call and then
     * shared for the life of this database instance.
     */
    private val _notificationDao: Lazy<NotificationDao> = lazy { NotificationDaoImpl(this) }
    override fun createOpenDelegate(): RoomOpenDelegate {
        return NotificationDatabaseCallback(this)
    }

    /**
     * The open delegate is a class of its own, so it reaches the protected tracker set-up here.
     */
    fun initInvalidationTracker(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "notifications")

    public override fun clearAllTables() {
        // Empties the notifications table, the only table this database declares.
        performClear(false, "notifications")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        _typeConvertersMap[NotificationDao::class] = emptyList()
        return _typeConvertersMap
    }

    /**
     * This version-1 schema declares no auto-migration specs, so this returns a fresh empty set.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * No auto-migrations exist, so the list returned is always empty.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        return _autoMigrations
    }

    override fun notificationDao(): NotificationDao = _notificationDao.value
}
