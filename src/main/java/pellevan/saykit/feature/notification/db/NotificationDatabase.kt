/*
 * Declares the Room database at schema version 1, holding the Notification entity alone and
 * exposing its DAO.
 */
package pellevan.saykit.feature.notification.db

import androidx.room.Database
import androidx.room.RoomDatabase
import pellevan.saykit.feature.notification.model.Notification

@Database(entities = [Notification::class], version = 1)
internal abstract class NotificationDatabase: RoomDatabase() {
    companion object {}
    abstract fun notificationDao(): NotificationDao
}
