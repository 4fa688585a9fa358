package pellevan.saykit.core;

import androidx.room.RoomOpenDelegate;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import pellevan.saykit.feature.analytics.database.old.OldAnalyticsDatabase_Impl;

/**
 * Room open delegate for the old analytics database at schema version 1. It creates, drops and
 * validates the single `requests` table.
 */
public final class OldAnalyticsDatabaseOpenDelegate extends RoomOpenDelegate {
    public final OldAnalyticsDatabase_Impl database;

    public OldAnalyticsDatabaseOpenDelegate(OldAnalyticsDatabase_Impl oldAnalyticsDatabase_Impl) {
        // The first hash must equal the identity hash that createAllTables writes into
        // room_master_table. A schema change has to update both places together.
        super(1, "784407d42aecf7b0526ed3ba2043d583", "f07fe48120bd763c20632f31a6fbb9fd");
        this.database = oldAnalyticsDatabase_Impl;
    }

    @Override
    public final void createAllTables(U2.b_2 db) {
        U2.a_2.a(db, "CREATE TABLE IF NOT EXISTS `requests` (`ordering` INTEGER, `body` BLOB, `batching` TEXT, `priority` INTEGER, PRIMARY KEY(`ordering`))");
        U2.a_2.a(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The single row with id 42 stores the identity hash, and it must match the first hash
        // passed to super above.
        U2.a_2.a(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '784407d42aecf7b0526ed3ba2043d583')");
    }

    @Override
    public final void dropAllTables(U2.b_2 db) {
        U2.a_2.a(db, "DROP TABLE IF EXISTS `requests`");
    }

    @Override
    public final void onCreate(U2.b_2 db) {
    }

    @Override
    public final void onOpen(U2.b_2 db) {
        OldAnalyticsDatabase_Impl oldAnalyticsDatabase_Impl = this.database;
        // Runs on every open, not only the first, so the invalidation tracker is set up for each
        // connection.
        oldAnalyticsDatabase_Impl.internalInitInvalidationTracker(db);
    }

    @Override
    public final void onPostMigrate(U2.b_2 db) {
    }

    @Override
    public final void onPreMigrate(U2.b_2 db) {
        R2.b_2.a(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(U2.b_2 db) {
        Map columns = new LinkedHashMap();
        String orderingColumn = "ordering" ;
        // The column map must mirror the CREATE TABLE statement exactly. Only `ordering` is a
        // primary key (position 1), and no column is marked not-null.
        columns.put(orderingColumn, new R2.o_2.a_2(orderingColumn, "INTEGER", false, 1, (String) null, 1));
        String bodyColumn = "body" ;
        columns.put(bodyColumn, new R2.o_2.a_2(bodyColumn, "BLOB", false, 0, (String) null, 1));
        String batchingColumn = "batching" ;
        columns.put(batchingColumn, new R2.o_2.a_2(batchingColumn, "TEXT", false, 0, (String) null, 1));
        String priorityColumn = "priority" ;
        columns.put(priorityColumn, new R2.o_2.a_2(priorityColumn, "INTEGER", false, 0, (String) null, 1));
        Set foreignKeys = new LinkedHashSet<>();
        Set indices = new LinkedHashSet<>();
        R2.o_2 expected = new R2.o_2("requests", columns, foreignKeys, indices);
        R2.o_2 found = R2.o_2.e.a(db, "requests");
        // Any difference from the on-disk table fails validation, and both table descriptions are
        // put in the message.
        if (!expected.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(false, "requests(pellevan.saykit.feature.analytics.database.old.OldEventEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenDelegate.ValidationResult(true, (String) null);
    }
}
