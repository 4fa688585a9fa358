/*
 * Room open delegate for the analytics database. It creates, drops and validates the single EVENTS
 * table, and it passes the open connection to the database's invalidation tracker. Room calls
 * createAllTables on a fresh database, onPreMigrate before migrations, and onValidateSchema to
 * compare the table on disk with the layout expected here.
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
import java.util.Set;
import kotlin.collections.CollectionsKt;

import pellevan.saykit.feature.analytics.database.AnalyticsDatabase_Impl;

public final class AnalyticsSchemaCallback extends RoomOpenDelegate {
    public final AnalyticsDatabase_Impl database;

    public AnalyticsSchemaCallback(AnalyticsDatabase_Impl database) {
        // Schema version 2 and two hash strings go to the superclass; the first string is the one
        // written into room_master_table below, so the two must stay identical.
        super(2, "dc026c5f1be97ad9f8d14ecbc6a726a9", "fb80442782a59d94b18a451cf85a7f4d");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        SQLite.execSQL(connection,
                "CREATE TABLE IF NOT EXISTS `EVENTS` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` BLOB NOT NULL, `created` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_created` ON `EVENTS` (`created`)");
        // Room reads this metadata table and its row back to check the identity hash when the
        // database is opened later.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection,
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc026c5f1be97ad9f8d14ecbc6a726a9')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        // Only EVENTS is dropped; SQLite drops its index with it, and room_master_table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `EVENTS`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        database.initInvalidationTracker(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        // Columns are keyed by name; all three are NOT NULL, id has primary-key position 1 and the
        // others 0.
        Map columns = new LinkedHashMap<>();
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("body", new TableInfo.Column("body", "BLOB", true, 0, null, 1));
        columns.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, 1));
        LinkedHashSet foreignKeys = new LinkedHashSet<>();
        Set indices = new LinkedHashSet<>();
        indices.add(new TableInfo.Index("index_created", false, CollectionsKt.listOf("created"), CollectionsKt.listOf("ASC")));
        TableInfo expected = new TableInfo("EVENTS", columns, foreignKeys, indices);
        TableInfo found = TableInfo.Companion.read(connection, "EVENTS");
        // Any difference in columns, the created index or foreign keys fails validation, and the
        // message prints both layouts for comparison.
        if (expected.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        return new RoomOpenDelegate.ValidationResult(false,
                "EVENTS(pellevan.saykit.feature.analytics.database.EventEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
    }
}
