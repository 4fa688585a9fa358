/*
 * Room data access for failed purchase confirmations in table t1, keyed by text column c1, with an
 * integer product type code in c2. Each public suspending method passes a lambda to
 * DBUtil.performSuspending. That lambda receives a SQLiteConnection and calls a static helper,
 * which either prepares, steps and closes a statement or delegates to the insert and delete
 * adapters. Reads return the helper's value; writes discard it and yield Unit. Helpers that
 * prepare a statement close it in a finally block, so a thrown error does not leave it open.
 */
package pellevan.saykit.core;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao;
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation;

public final class FailedConfirmationDao_Impl implements FailedConfirmationDao {
    public final RoomDatabase database;
    public final ProductTypeConverter converters = new ProductTypeConverter();
    /**
     * Created after database is assigned, because the adapter receives this DAO.
     */
    public final DbFailedConfirmationInsertAdapter insertAdapter;
    public final FailedConfirmationDeleter deleteAdapter;

    public FailedConfirmationDao_Impl(BillingDatabase_Impl billingDatabaseImpl) {
        this.database = billingDatabaseImpl;
        this.insertAdapter = new DbFailedConfirmationInsertAdapter(this);
        this.deleteAdapter = new FailedConfirmationDeleter();
    }

    /**
     * These helpers return Unit so they fit the lambda shape performSuspending expects; the actual
     * writes happen inside the adapters on the given connection.
     */
    public static Unit insertList(FailedConfirmationDao_Impl dao, List list, SQLiteConnection connection) {
        dao.insertAdapter.insert(connection, list);
        return Unit.INSTANCE;
    }

    public static Unit insertConfirmation(FailedConfirmationDao_Impl dao, DbFailedConfirmation dbFailedConfirmation, SQLiteConnection connection) {
        dao.insertAdapter.insert(connection, dbFailedConfirmation);
        return Unit.INSTANCE;
    }

    public static Unit deleteConfirmation(FailedConfirmationDao_Impl dao, DbFailedConfirmation dbFailedConfirmation, SQLiteConnection connection) {
        dao.deleteAdapter.handle(connection, dbFailedConfirmation);
        return Unit.INSTANCE;
    }

    /**
     * Turns every row into a DbFailedConfirmation, and an empty table yields an empty list. Column
     * indexes are looked up by name once, so a missing c1 or c2 throws before any row is read.
     */
    public static List selectAll(String sql, FailedConfirmationDao_Impl dao, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            int keyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c1");
            int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c2");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                String key = statement.getText(keyIndex);
                // c2 is read as a long, narrowed to int and passed to
                // ProductTypeConverter.fromCode; a NULL column passes null instead.
                ProductType2 productType = ProductTypeConverter.fromCode(statement.isNull(typeIndex) ? null : Integer.valueOf((int) statement.getLong(typeIndex)));
                // A null type, whether from a NULL c2 or from a code fromCode does not map, aborts
                // the whole read. Rows already collected are dropped, and the statement still
                // closes.
                if (productType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                arrayList.add(new DbFailedConfirmation(key, productType));
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    /**
     * Binds the key to placeholder 1 and reads at most the first matching row; with no match it
     * returns null, so callers must handle null.
     */
    public static DbFailedConfirmation selectByKey(String sql, String key, FailedConfirmationDao_Impl dao, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, key);
            int keyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c1");
            int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c2");
            DbFailedConfirmation confirmation = null;
            if (statement.step()) {
                String storedKey = statement.getText(keyIndex);
                ProductType2 productType = ProductTypeConverter.fromCode(statement.isNull(typeIndex) ? null : Integer.valueOf((int) statement.getLong(typeIndex)));
                if (productType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                confirmation = new DbFailedConfirmation(storedKey, productType);
            }
            return confirmation;
        } finally {
            statement.close();
        }
    }

    /**
     * A single step runs the DELETE; no rows come back to iterate.
     */
    public static Unit deleteByKey(String sql, String key, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, key);
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    public static Unit deleteAllRows(String sql, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.step();
            return Unit.INSTANCE;
        } finally {
            statement.close();
        }
    }

    /**
     * Returns performSuspending's value directly: either the suspension marker or the List built
     * by selectAll.
     */
    @Override
    public Object queryAll(Continuation continuation) {
        // Reads pass (true, false) to DBUtil.performSuspending, and every write passes (false, true).
        return DBUtil.performSuspending(this.database, true, false, connection -> selectAll("SELECT * FROM t1", this, (SQLiteConnection) connection), continuation);
    }

    @Override
    public Object insert(DbFailedConfirmation dbFailedConfirmation, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, connection -> insertConfirmation(this, dbFailedConfirmation, (SQLiteConnection) connection), continuation);
        // Write methods return the IntrinsicsKt.getCOROUTINE_SUSPENDED() result unchanged and otherwise Unit.INSTANCE, discarding the
        // lambda's result.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object insert(List list, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, connection -> insertList(this, list, (SQLiteConnection) connection), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object delete(DbFailedConfirmation dbFailedConfirmation, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true, connection -> deleteConfirmation(this, dbFailedConfirmation, (SQLiteConnection) connection), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object query(String str, Continuation continuation) {
        // The key is bound as a parameter rather than spliced into the SQL text, so any string is
        // matched literally against c1.
        return DBUtil.performSuspending(this.database, true, false,
                connection -> selectByKey("\n        SELECT * FROM t1 \n        WHERE c1 = ?\n    ", str, this, (SQLiteConnection) connection), continuation);
    }

    @Override
    public Object delete(final String str, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.database, false, true,
                connection -> deleteByKey("\n        DELETE FROM t1 \n        WHERE c1 = ?\n    ", str, (SQLiteConnection) connection), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        // Removes every row with one statement; on an empty table it changes nothing and still
        // yields Unit.
        Object result = DBUtil.performSuspending(this.database, false, true, connection -> deleteAllRows("DELETE FROM t1", (SQLiteConnection) connection), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
