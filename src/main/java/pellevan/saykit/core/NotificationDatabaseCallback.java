package pellevan.saykit.core;

import androidx.room.K_2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import pellevan.saykit.feature.notification.db.NotificationDatabase_Impl;

/**
 * Creates, opens, migrates and validates the notifications database at schema version 1.
 */
public final class NotificationDatabaseCallback extends K_2 {
    public final NotificationDatabase_Impl database;

    public NotificationDatabaseCallback(NotificationDatabase_Impl notificationDatabase_Impl) {
        // The first hash string is also inserted into room_master_table in createAllTables, so the
        // two must stay identical.
        super(1, "50993e6d8e7bbbcdfe10c11b3039da2a", "a292a1f67538a7eec9c455541f6aed1d");
        this.database = notificationDatabase_Impl;
    }

    @Override
    public final void createAllTables(U2.b_2 connection) {
        // Column names, types, NOT NULL flags and the primary key on id must match
        // onValidateSchema exactly, or validation fails.
        U2.a_2.a(connection, "CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `message` TEXT, `deeplink` TEXT, `icon` TEXT, `recurring` INTEGER NOT NULL, `trigger_type` TEXT NOT NULL, `trigger` TEXT NOT NULL, `added_at` INTEGER NOT NULL, `last_trigger_time` INTEGER, `next_trigger_time` INTEGER, PRIMARY KEY(`id`))");
        U2.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single identity row, even when this runs
        // again.
        U2.a_2.a(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50993e6d8e7bbbcdfe10c11b3039da2a')");
    }

    @Override
    public final void dropAllTables(U2.b_2 connection) {
        // Only notifications is dropped. room_master_table stays.
        U2.a_2.a(connection, "DROP TABLE IF EXISTS `notifications`");
    }

    @Override
    public final void onCreate(U2.b_2 connection) {
    }

    @Override
    public final void onOpen(U2.b_2 connection) {
        // Invalidation tracking is set up on every open, using this connection.
        this.database.internalInitInvalidationTracker(connection);
    }

    @Override
    public final void onPostMigrate(U2.b_2 connection) {
    }

    @Override
    public final void onPreMigrate(U2.b_2 connection) {
        R2.b_2.a(connection);
    }

    @Override
    public final K_2.a_2 onValidateSchema(U2.b_2 connection) {
        // Expected columns. Only id has primary key position 1. message, deeplink, icon,
        // last_trigger_time and next_trigger_time are nullable.
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("id", new R2.o_2.a_2("id", "TEXT", true, 1, null, 1));
        linkedHashMap.put("title", new R2.o_2.a_2("title", "TEXT", true, 0, null, 1));
        linkedHashMap.put("message", new R2.o_2.a_2("message", "TEXT", false, 0, null, 1));
        linkedHashMap.put("deeplink", new R2.o_2.a_2("deeplink", "TEXT", false, 0, null, 1));
        linkedHashMap.put("icon", new R2.o_2.a_2("icon", "TEXT", false, 0, null, 1));
        linkedHashMap.put("recurring", new R2.o_2.a_2("recurring", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("trigger_type", new R2.o_2.a_2("trigger_type", "TEXT", true, 0, null, 1));
        linkedHashMap.put("trigger", new R2.o_2.a_2("trigger", "TEXT", true, 0, null, 1));
        linkedHashMap.put("added_at", new R2.o_2.a_2("added_at", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("last_trigger_time", new R2.o_2.a_2("last_trigger_time", "INTEGER", false, 0, null, 1));
        linkedHashMap.put("next_trigger_time", new R2.o_2.a_2("next_trigger_time", "INTEGER", false, 0, null, 1));
        R2.o_2 expected = new R2.o_2("notifications", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
        R2.o_2 found = R2.o_2.e.a(connection, "notifications");
        // No indices or foreign keys are expected. On mismatch, both table descriptions go into
        // the failure message.
        if (!expected.equals(found)) {
            return new K_2.a_2(false, "notifications(pellevan.saykit.feature.notification.model.Notification).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new K_2.a_2(true, null);
    }
}
