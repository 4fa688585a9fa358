/*
 * Defines and checks the schema of an older Room analytics database at version 1, holding the
 * single `requests` table. Room calls createAllTables for a new file, dropAllTables for
 * destructive migration, and onValidateSchema to compare the table on disk with the expected
 * shape. The identity string inserted into room_master_table matches the first string given to the
 * superclass, so the two must change together. onOpen passes the open connection to the database.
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

import pellevan.saykit.feature.analytics.database.old.OldAnalyticsDatabase_Impl;

public final class OldAnalyticsDatabaseOpenDelegate extends RoomOpenDelegate {
    public final OldAnalyticsDatabase_Impl database;

    public OldAnalyticsDatabaseOpenDelegate(OldAnalyticsDatabase_Impl oldAnalyticsDatabase_Impl) {
        super(1, "784407d42aecf7b0526ed3ba2043d583", "f0d210a6e68bf06bd22cfc45b36782eb");
        this.database = oldAnalyticsDatabase_Impl;
    }

    @Override
    public final void createAllTables(SQLiteConnection db) {
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `requests` (`ordering` INTEGER, `body` BLOB, `batching` TEXT, `priority` INTEGER, PRIMARY KEY(`ordering`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '784407d42aecf7b0526ed3ba2043d583')");
    }

    @Override
    public final void dropAllTables(SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `requests`");
    }

    @Override
    public final void onCreate(SQLiteConnection db) {
    }

    @Override
    public final void onOpen(SQLiteConnection db) {
        OldAnalyticsDatabase_Impl oldAnalyticsDatabase_Impl = this.database;
        // Starts the database's invalidation tracker on this connection, which Room needs before
        // it can report table changes to observers.
        oldAnalyticsDatabase_Impl.initInvalidationTracker(db);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection db) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection db) {
        // Removes Room's FTS sync triggers before any migration step runs; onPostMigrate does not
        // add them back.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        Map columns = new LinkedHashMap();
        String orderingColumn = "ordering" ;
        // The arguments after the type mark the column as nullable and give its primary-key
        // position. Only `ordering` has position 1; the other columns use 0 because they are not
        // part of the key.
        columns.put(orderingColumn, new TableInfo.Column(orderingColumn, "INTEGER", false, 1, (String) null, 1));
        String bodyColumn = "body" ;
        columns.put(bodyColumn, new TableInfo.Column(bodyColumn, "BLOB", false, 0, (String) null, 1));
        String batchingColumn = "batching" ;
        columns.put(batchingColumn, new TableInfo.Column(batchingColumn, "TEXT", false, 0, (String) null, 1));
        String priorityColumn = "priority" ;
        columns.put(priorityColumn, new TableInfo.Column(priorityColumn, "INTEGER", false, 0, (String) null, 1));
        Set foreignKeys = new LinkedHashSet<>();
        Set indices = new LinkedHashSet<>();
        TableInfo expected = new TableInfo("requests", columns, foreignKeys, indices);
        TableInfo found = TableInfo.Companion.read(db, "requests");
        // TableInfo equality compares columns, foreign keys and indices. Any difference, such as
        // `body` stored as TEXT, fails validation, and the message shows both shapes.
        if (!expected.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(false, "requests(pellevan.saykit.feature.analytics.database.old.OldEventEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenDelegate.ValidationResult(true, (String) null);
    }
}
