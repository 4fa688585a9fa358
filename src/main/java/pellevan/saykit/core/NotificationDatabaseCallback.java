/*
 * Room open delegate for the notification database at schema version 1. It creates and drops the
 * single notifications table and records the schema identity hash in room_master_table. It also
 * sets up invalidation tracking whenever a connection opens. During validation it compares the
 * live notifications table with the expected column set. Room calls these methods; this class
 * supplies the SQL and the expected schema.
 */
package pellevan.saykit.core;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import pellevan.saykit.feature.notification.db.NotificationDatabase_Impl;

public final class NotificationDatabaseCallback extends RoomOpenDelegate {
    public final NotificationDatabase_Impl database;

    public NotificationDatabaseCallback(NotificationDatabase_Impl notificationDatabase_Impl) {
        // Passes version 1 and the two hashes Room compares with the stored identity. The first
        // hash must equal the value inserted into room_master_table.
        super(1, "50993e6d8e7bbbcdfe10c11b3039da2a", "a29c577f96c1b0f47e26c0b07e460cb8");
        this.database = notificationDatabase_Impl;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        // Nullability here must match onValidateSchema. The columns id, title, recurring,
        // trigger_type, trigger and added_at are NOT NULL, the rest are nullable, and id is the
        // primary key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT, `deeplink` TEXT, `icon` TEXT, `recurring` INTEGER NOT NULL, `trigger_type` TEXT NOT NULL, `trigger` TEXT NOT NULL, `added_at` INTEGER NOT NULL, `last_trigger_time` INTEGER, `next_trigger_time` INTEGER, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, which must equal the first hash given to the
        // constructor.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50993e6d8e7bbbcdfe10c11b3039da2a')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // Drops only the notifications table and leaves room_master_table in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notifications`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // The invalidation tracker is initialised on every open so changes to notifications can be
        // reported to Room observers.
        this.database.initInvalidationTracker(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        // Before a migration, Room's FTS sync triggers are dropped.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        Map linkedHashMap = new LinkedHashMap();
        // Each Column takes the name, SQL type, not-null flag, primary key position (1 for id, 0
        // elsewhere), default value and creation source.
        linkedHashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        linkedHashMap.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        linkedHashMap.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        linkedHashMap.put("deeplink", new TableInfo.Column("deeplink", "TEXT", false, 0, null, 1));
        linkedHashMap.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        linkedHashMap.put("recurring", new TableInfo.Column("recurring", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("trigger_type", new TableInfo.Column("trigger_type", "TEXT", true, 0, null, 1));
        linkedHashMap.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 0, null, 1));
        linkedHashMap.put("added_at", new TableInfo.Column("added_at", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("last_trigger_time", new TableInfo.Column("last_trigger_time", "INTEGER", false, 0, null, 1));
        linkedHashMap.put("next_trigger_time", new TableInfo.Column("next_trigger_time", "INTEGER", false, 0, null, 1));
        // No foreign keys or indices are expected, so both sets are empty.
        TableInfo expected = new TableInfo("notifications", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
        TableInfo found = TableInfo.Companion.read(connection, "notifications");
        // A mismatch fails validation with a message showing the expected and found tables. A
        // match succeeds with no message.
        if (!expected.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(false, "notifications(pellevan.saykit.feature.notification.model.Notification).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
