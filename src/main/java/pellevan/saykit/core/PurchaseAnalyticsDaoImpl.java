/*
 * Room data access for purchase-analytics rows in table t4, keyed by c1 with two flag columns, c2
 * and c3. Each interface method passes a lambda to DBUtil.performSuspending: reads run read-only
 * without a transaction, and writes run inside a transaction. The static helpers prepare a
 * statement, bind the id to the first placeholder, step it and close it in a finally block. query
 * yields one DbPurchaseAnalytics or null, and the three update methods yield the number of changed
 * rows.
 */
package pellevan.saykit.core;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseAnalyticsDao;
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PurchaseAnalyticsDaoImpl implements PurchaseAnalyticsDao {
    public final RoomDatabase __db;
    /**
     * Created once per DAO and reused for every insert.
     */
    public final DbPurchaseAnalyticsInsert insertionAdapter;

    public PurchaseAnalyticsDaoImpl(BillingDatabase_Impl database) {
        this.__db = database;

        this.insertionAdapter = new DbPurchaseAnalyticsInsert();
    }

    /**
     * Runs on the connection of the write transaction that insert opens; the adapter builds and
     * binds the statement itself.
     */
    public static final Unit insertAnalytics(PurchaseAnalyticsDaoImpl dao, DbPurchaseAnalytics analytics, SQLiteConnection connection) {
        dao.insertionAdapter.insert(connection, analytics);
        return Unit.INSTANCE;
    }

    public static final DbPurchaseAnalytics queryAnalytics(String sql, String id, SQLiteConnection connection) {
        // A new statement is prepared on each call; the finally block closes it even if binding,
        // the column lookup or reading throws.
        SQLiteStatement statement = connection.prepare(sql);
        DbPurchaseAnalytics analytics;
        try {
            statement.bindText(1, id);
            // Columns are found by name, so the column order of SELECT * does not matter, but a
            // missing column throws.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c1");
            int trackedToDbIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c2");
            int trackedToServicesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c3");
            // Only the first matching row is read, and no match gives null.
            if (statement.step()) {
                String analyticsId = statement.getText(idIndex);
                // The flags are stored as integers, and any nonzero value reads as true, so both 1
                // and 2 mean true.
                boolean trackedToDb = (int) statement.getLong(trackedToDbIndex) != 0;
                boolean trackedToServices = (int) statement.getLong(trackedToServicesIndex) != 0;
                analytics = new DbPurchaseAnalytics(analyticsId, trackedToDb, trackedToServices);
            } else {
                analytics = null;
            }
        } finally {
            statement.close();
        }
        return analytics;
    }

    // Runs the update and returns the number of changed rows.
    public static final int updateTrackedEverywhere(String sql, String id, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, id);
            // step runs the UPDATE; the changed-row count is then read from the connection, and an
            // id with no row gives 0.
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

    public static final int updateTrackedToDb(String sql, String id, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, id);
            // Same steps as updateTrackedEverywhere; only the SQL passed in differs.
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

    public static final int updateTrackedToServices(String sql, String id, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, id);
            // Same steps as updateTrackedEverywhere; only the SQL passed in differs.
            statement.step();
            return SQLiteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }

    @Override
    public final Object insert(DbPurchaseAnalytics analytics, Continuation continuation) {
        // Not read-only and inside a transaction, so the insert either commits as a whole or rolls
        // back.
        Object result = DBUtil.performSuspending(__db, false, true,
                connection -> insertAnalytics(this, analytics, (SQLiteConnection) connection), continuation);
        // An IntrinsicsKt.getCOROUTINE_SUSPENDED() result is passed back unchanged; on completion the caller gets Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object query(String id, Continuation continuation) {
        // Read-only and outside a transaction; the continuation receives the row or null.
        return DBUtil.performSuspending(__db, true, false,
                connection -> queryAnalytics("\n        SELECT * FROM t4 \n        WHERE c1 = ?\n    ", id,
                (SQLiteConnection) connection), continuation);
    }

    @Override
    public final Object setTrackedEverywhere(String id, Continuation continuation) {
        // Sets both flags in one statement so they change together.
        return DBUtil.performSuspending(__db, false, true,
                connection -> updateTrackedEverywhere(
                "\n        UPDATE t4 \n        SET c2 = 1, c3 = 1\n        WHERE c1 = ? \n    ", id,
                (SQLiteConnection) connection), continuation);
    }

    @Override
    public final Object setTrackedToDb(String id, Continuation continuation) {
        // Changes only c2 and leaves c3 as it was.
        return DBUtil.performSuspending(__db, false, true,
                connection -> updateTrackedToDb("\n        UPDATE t4 \n        SET c2 = 1\n        WHERE c1 = ?\n    ",
                id, (SQLiteConnection) connection), continuation);
    }

    @Override
    public final Object setTrackedToServices(String id, Continuation continuation) {
        // Changes only c3 and leaves c2 as it was.
        return DBUtil.performSuspending(__db, false, true,
                connection -> updateTrackedToServices(
                "\n        UPDATE t4 \n        SET c3 = 1\n        WHERE c1 = ? \n    ", id, (SQLiteConnection) connection),
                continuation);
    }
}
