package pellevan.saykit.core;

import androidx.room.K_2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import pellevan.saykit.feature.analytics.database.AnalyticsDatabase_Impl;

/**
 * The first hash passed to super is the same literal written into room_master_table below; change
 * both together.
 */
public final class AnalyticsSchemaCallback extends K_2 {
    public final AnalyticsDatabase_Impl database;

    public AnalyticsSchemaCallback(AnalyticsDatabase_Impl database) {
        super(2, "dc026c5f1be97ad9f8d14ecbc6a726a9", "fb7fb476e34e450078d6b112d4f0627d");
        this.database = database;
    }

    @Override
    public final void createAllTables(U2.b_2 connection) {
        U2.a_2.a(connection,
                "CREATE TABLE IF NOT EXISTS `EVENTS` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` BLOB NOT NULL, `created` INTEGER NOT NULL)");
        U2.a_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_created` ON `EVENTS` (`created`)");
        U2.a_2.a(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must hold the same hash as the first one given to super, or the stored identity no
        // longer matches.
        U2.a_2.a(connection,
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dc026c5f1be97ad9f8d14ecbc6a726a9')");
    }

    @Override
    public final void dropAllTables(U2.b_2 connection) {
        // Only EVENTS is dropped; room_master_table is left in place.
        U2.a_2.a(connection, "DROP TABLE IF EXISTS `EVENTS`");
    }

    @Override
    public final void onCreate(U2.b_2 connection) {
    }

    @Override
    public final void onOpen(U2.b_2 connection) {
        database.internalInitInvalidationTracker(connection);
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
        // Must mirror the CREATE statements above column for column, or validation fails with the
        // Expected/Found message.
        Map columns = new LinkedHashMap<>();
        columns.put("id", new R2.o_2.a_2("id", "INTEGER", true, 1, null, 1));
        columns.put("body", new R2.o_2.a_2("body", "BLOB", true, 0, null, 1));
        columns.put("created", new R2.o_2.a_2("created", "INTEGER", true, 0, null, 1));
        LinkedHashSet foreignKeys = new LinkedHashSet<>();
        Set indices = new LinkedHashSet<>();
        // index_created is non-unique, on created in ascending order, matching the CREATE INDEX
        // above.
        indices.add(new R2.o_2.d_2("index_created", false, pe.w_2.e("created"), pe.w_2.e("ASC")));
        R2.o_2 expected = new R2.o_2("EVENTS", columns, foreignKeys, indices);
        R2.o_2 found = R2.o_2.e.a(connection, "EVENTS");
        if (expected.equals(found)) {
            return new K_2.a_2(true, null);
        }
        return new K_2.a_2(false,
                "EVENTS(pellevan.saykit.feature.analytics.database.EventEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
    }
}
