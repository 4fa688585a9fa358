/*
 * Room open delegate for the billing database at schema version 5. On a fresh database it creates
 * seven tables and Room's master table. It drops the seven tables when Room rebuilds, wires the
 * invalidation tracker on open, and checks each table's columns against the expected layout. The
 * create statements, the validation maps, the version and the identity hash must change together:
 * a column added to one but not the others makes validation fail.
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

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;

/**
 * Room calls these callbacks; the held database implementation is used only to start invalidation
 * tracking in onOpen.
 */
public final class BillingDatabaseOpenDelegate extends RoomOpenDelegate {
    public final BillingDatabase_Impl database;

    public BillingDatabaseOpenDelegate(BillingDatabase_Impl billingDatabase_Impl) {
        // Passes the schema version, the identity hash and a legacy identity hash; Room checks the
        // hash stored in an existing database against these when opening it and refuses a
        // mismatch.
        super(5, "57106973431f2b3ac9fbfe76da839083", "03ee19a122642ce0a4f108433c565e40");
        this.database = billingDatabase_Impl;
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void createAllTables(SQLiteConnection connection) {
        // IF NOT EXISTS lets the statement run on a database where the table is already present.
        // t5 has a three-column composite key; every other table has a single-column key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t1` (`c1` TEXT NOT NULL, `c2` INTEGER NOT NULL, PRIMARY KEY(`c1`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t2` (`c1` TEXT NOT NULL, `c2` INTEGER NOT NULL, `c3` INTEGER, `c4` INTEGER NOT NULL, PRIMARY KEY(`c1`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t3` (`c1` TEXT NOT NULL, `c2` INTEGER NOT NULL, PRIMARY KEY(`c1`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t5` (`c1` TEXT NOT NULL, `c6` INTEGER NOT NULL, `c7` INTEGER NOT NULL, `c2` INTEGER NOT NULL, `c3` TEXT, `c4` TEXT, `c5` TEXT, `c8` TEXT, PRIMARY KEY(`c1`, `c7`, `c6`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t4` (`c1` TEXT NOT NULL, `c2` INTEGER NOT NULL, `c3` INTEGER NOT NULL, PRIMARY KEY(`c1`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t6` (`c1` TEXT NOT NULL, `c5` INTEGER NOT NULL, `c2` TEXT NOT NULL, `c3` TEXT, `c4` INTEGER, `c6` INTEGER NOT NULL, `c7` TEXT NOT NULL, PRIMARY KEY(`c1`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `t7` (`c1` TEXT NOT NULL, `c6` INTEGER NOT NULL, `c2` INTEGER NOT NULL, `c3` TEXT NOT NULL, `c4` TEXT, `c5` TEXT NOT NULL, `c7` TEXT NOT NULL, `c8` TEXT NOT NULL, `c9` REAL NOT NULL, PRIMARY KEY(`c5`))");
        // Writes the identity hash into row 42 of room_master_table, matching the hash given to
        // the constructor. INSERT OR REPLACE keeps a single row if creation runs again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '57106973431f2b3ac9fbfe76da839083')");
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void dropAllTables(SQLiteConnection connection) {
        // Drops the seven entity tables but leaves room_master_table, whose row createAllTables
        // overwrites.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t1`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t2`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t3`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t5`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t4`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t6`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `t7`");
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onOpen(SQLiteConnection connection) {
        // Connects Room's invalidation tracker to this connection so that observers of these
        // tables learn of changes.
        this.database.initInvalidationTracker(connection);
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onPreMigrate(SQLiteConnection connection) {
        // Removes Room's FTS sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override // androidx.room.RoomOpenDelegate
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        Map linkedHashMap = new LinkedHashMap();
        // Column arguments are name, SQL type, NOT NULL flag, position in the primary key (0 when
        // outside it), default value and created-from flag; c1 at position 1 matches PRIMARY
        // KEY(`c1`).
        linkedHashMap.put("c1", new TableInfo.Column("c1", "TEXT", true, 1, null, 1));
        linkedHashMap.put("c2", new TableInfo.Column("c2", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo = new TableInfo("t1", linkedHashMap, new LinkedHashSet(), new LinkedHashSet());
        TableInfo read = TableInfo.Companion.read(connection, "t1");
        if (!tableInfo.equals(read)) {
            StringBuilder sb = new StringBuilder("t1(pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation).\n Expected:\n");
            sb.append(tableInfo);
            sb.append("\n Found:\n");
            sb.append(read);
            return new RoomOpenDelegate.ValidationResult(false, sb.toString());
        }
        Map linkedHashMap2 = new LinkedHashMap();
        linkedHashMap2.put("c1", new TableInfo.Column("c1", "TEXT", true, 1, null, 1));
        linkedHashMap2.put("c2", new TableInfo.Column("c2", "INTEGER", true, 0, null, 1));
        // c3 is the only nullable column of t2, matching its CREATE statement, which lacks NOT
        // NULL for it.
        linkedHashMap2.put("c3", new TableInfo.Column("c3", "INTEGER", false, 0, null, 1));
        linkedHashMap2.put("c4", new TableInfo.Column("c4", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo2 = new TableInfo("t2", linkedHashMap2, new LinkedHashSet(), new LinkedHashSet());
        TableInfo read2 = TableInfo.Companion.read(connection, "t2");
        if (!tableInfo2.equals(read2)) {
            StringBuilder sb2 = new StringBuilder("t2(pellevan.saykit.feature.purchase.data.db.model.DbPurchaseValidation).\n Expected:\n");
            sb2.append(tableInfo2);
            sb2.append("\n Found:\n");
            sb2.append(read2);
            return new RoomOpenDelegate.ValidationResult(false, sb2.toString());
        }
        Map linkedHashMap3 = new LinkedHashMap();
        linkedHashMap3.put("c1", new TableInfo.Column("c1", "TEXT", true, 1, null, 1));
        linkedHashMap3.put("c2", new TableInfo.Column("c2", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo3 = new TableInfo("t3", linkedHashMap3, new LinkedHashSet(), new LinkedHashSet());
        TableInfo read3 = TableInfo.Companion.read(connection, "t3");
        if (!tableInfo3.equals(read3)) {
            StringBuilder sb3 = new StringBuilder("t3(pellevan.saykit.feature.purchase.data.db.model.DbProductInfo).\n Expected:\n");
            sb3.append(tableInfo3);
            sb3.append("\n Found:\n");
            sb3.append(read3);
            return new RoomOpenDelegate.ValidationResult(false, sb3.toString());
        }
        Map linkedHashMap4 = new LinkedHashMap();
        linkedHashMap4.put("c1", new TableInfo.Column("c1", "TEXT", true, 1, null, 1));
        // Key positions follow PRIMARY KEY(`c1`, `c7`, `c6`): c1 is 1, c7 is 2 and c6 is 3, even
        // though the map lists c6 before c7.
        linkedHashMap4.put("c6", new TableInfo.Column("c6", "INTEGER", true, 3, null, 1));
        linkedHashMap4.put("c7", new TableInfo.Column("c7", "INTEGER", true, 2, null, 1));
        linkedHashMap4.put("c2", new TableInfo.Column("c2", "INTEGER", true, 0, null, 1));
        linkedHashMap4.put("c3", new TableInfo.Column("c3", "TEXT", false, 0, null, 1));
        linkedHashMap4.put("c4", new TableInfo.Column("c4", "TEXT", false, 0, null, 1));
        linkedHashMap4.put("c5", new TableInfo.Column("c5", "TEXT", false, 0, null, 1));
        linkedHashMap4.put("c8", new TableInfo.Column("c8", "TEXT", false, 0, null, 1));
        TableInfo tableInfo4 = new TableInfo("t5", linkedHashMap4, new LinkedHashSet(), new LinkedHashSet());
        TableInfo read4 = TableInfo.Companion.read(connection, "t5");
        if (!tableInfo4.equals(read4)) {
            StringBuilder sb4 = new StringBuilder("t5(pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest).\n Expected:\n");
            sb4.append(tableInfo4);
            sb4.append("\n Found:\n");
            sb4.append(read4);
            return new RoomOpenDelegate.ValidationResult(false, sb4.toString());
        }
        Map linkedHashMap5 = new LinkedHashMap();
        linkedHashMap5.put("c1", new TableInfo.Column("c1", "TEXT", true, 1, null, 1));
        linkedHashMap5.put("c2", new TableInfo.Column("c2", "INTEGER", true, 0, null, 1));
        linkedHashMap5.put("c3", new TableInfo.Column("c3", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo5 = new TableInfo("t4", linkedHashMap5, new LinkedHashSet(), new LinkedHashSet());
        TableInfo read5 = TableInfo.Companion.read(connection, "t4");
        if (!tableInfo5.equals(read5)) {
            StringBuilder sb5 = new StringBuilder("t4(pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics).\n Expected:\n");
            sb5.append(tableInfo5);
            sb5.append("\n Found:\n");
            sb5.append(read5);
            return new RoomOpenDelegate.ValidationResult(false, sb5.toString());
        }
        Map linkedHashMap6 = new LinkedHashMap();
        linkedHashMap6.put("c1", new TableInfo.Column("c1", "TEXT", true, 1, null, 1));
        linkedHashMap6.put("c5", new TableInfo.Column("c5", "INTEGER", true, 0, null, 1));
        linkedHashMap6.put("c2", new TableInfo.Column("c2", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("c3", new TableInfo.Column("c3", "TEXT", false, 0, null, 1));
        // c3 and c4 are nullable here, since both lack NOT NULL in the create statement.
        linkedHashMap6.put("c4", new TableInfo.Column("c4", "INTEGER", false, 0, null, 1));
        linkedHashMap6.put("c6", new TableInfo.Column("c6", "INTEGER", true, 0, null, 1));
        linkedHashMap6.put("c7", new TableInfo.Column("c7", "TEXT", true, 0, null, 1));
        TableInfo tableInfo6 = new TableInfo("t6", linkedHashMap6, new LinkedHashSet(), new LinkedHashSet());
        TableInfo read6 = TableInfo.Companion.read(connection, "t6");
        if (!tableInfo6.equals(read6)) {
            StringBuilder sb6 = new StringBuilder("t6(pellevan.saykit.feature.purchase.data.db.model.DbAmazonPurchase).\n Expected:\n");
            sb6.append(tableInfo6);
            sb6.append("\n Found:\n");
            sb6.append(read6);
            return new RoomOpenDelegate.ValidationResult(false, sb6.toString());
        }
        Map linkedHashMap7 = new LinkedHashMap();
        // Unlike the other tables, c1 is outside the key here (position 0), and c5 holds position
        // 1, matching PRIMARY KEY(`c5`).
        linkedHashMap7.put("c1", new TableInfo.Column("c1", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("c6", new TableInfo.Column("c6", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("c2", new TableInfo.Column("c2", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("c3", new TableInfo.Column("c3", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("c4", new TableInfo.Column("c4", "TEXT", false, 0, null, 1));
        linkedHashMap7.put("c5", new TableInfo.Column("c5", "TEXT", true, 1, null, 1));
        linkedHashMap7.put("c7", new TableInfo.Column("c7", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("c8", new TableInfo.Column("c8", "TEXT", true, 0, null, 1));
        // The only REAL column in the schema.
        linkedHashMap7.put("c9", new TableInfo.Column("c9", "REAL", true, 0, null, 1));
        TableInfo tableInfo7 = new TableInfo("t7", linkedHashMap7, new LinkedHashSet(), new LinkedHashSet());
        TableInfo read7 = TableInfo.Companion.read(connection, "t7");
        // The last table's check is inverted: a match returns success for the whole schema.
        if (tableInfo7.equals(read7)) {
            return new RoomOpenDelegate.ValidationResult(true, null);
        }
        StringBuilder sb7 = new StringBuilder("t7(pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase).\n Expected:\n");
        sb7.append(tableInfo7);
        sb7.append("\n Found:\n");
        sb7.append(read7);
        return new RoomOpenDelegate.ValidationResult(false, sb7.toString());
    }
}
