/*
 * Stores and reads purchase rows in table t6 through Room. Each public method builds its SQL and
 * passes a lambda to DBUtil.performSuspending, which runs one of the static helpers on a
 * SQLiteConnection. The helpers prepare a statement, bind any arguments, step it and close it in a
 * finally block. The two query helpers turn each row into a DbAmazonPurchase using the shared
 * converters, and inserts go through the PurchaseInsertAdapter built in the constructor.
 */
package pellevan.saykit.core;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.AmazonPurchaseDao;
import pellevan.saykit.feature.purchase.data.db.model.DbAmazonPurchase;

/**
 * Data access for table t6. Reads pass true,false to DBUtil.performSuspending and writes pass false,true. Write
 * methods return a IntrinsicsKt.getCOROUTINE_SUSPENDED() result unchanged and Unit.INSTANCE otherwise.
 */
public final class AmazonPurchaseDaoImpl extends AmazonPurchaseDao {
    /**
     * Both row mappers use this converter; fromCode is static, so the field is only dereferenced
     * by getClass(), which throws NullPointerException if it were null.
     */
    public final ProductTypeConverter productTypeConverter = new ProductTypeConverter();
    public final DurationConverter durationConverter = new DurationConverter();
    public final RoomDatabase database;
    /**
     * Built once in the constructor with a reference to this DAO; both insert helpers delegate to
     * it.
     */
    public final PurchaseInsertAdapter insertAdapter;

    public AmazonPurchaseDaoImpl(BillingDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new PurchaseInsertAdapter(this);
    }

    /**
     * Returns column 0 of the first row as text; it returns null when the query yields no rows or
     * that column is NULL, and it never reads later rows.
     */
    public static final String queryFirstReceiptId(String sql, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            return statement.step() && !statement.isNull(0) ? statement.getText(0) : null;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs sql without arguments and maps every row into a DbAmazonPurchase. Column indexes are
     * looked up by name once, before stepping, so a result missing any of c1 to c7 throws before
     * any row is read. An empty result gives an empty list.
     */
    public static final List queryPurchases(String sql, AmazonPurchaseDaoImpl dao, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        ArrayList list;
        try {
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c1");
            int productTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c5");
            int skuIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c2");
            int termSkuIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c3");
            int confirmedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c4");
            int purchaseTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c6");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c7");
            list = new ArrayList<>();
            while (statement.step()) {
                // c1, c2 and c7 are read with getText without a NULL check, unlike c3.
                String id = statement.getText(idIndex);
                // c5 is narrowed from long to int, and a NULL is passed on as null, so the
                // converter decides what it maps to.
                Integer productTypeCode = statement.isNull(productTypeIndex) ? null : Integer.valueOf((int) statement.getLong(productTypeIndex));
                dao.productTypeConverter.getClass();
                ProductType2 productType = ProductTypeConverter.fromCode(productTypeCode);
                // If the converter returns null, the whole query fails with IllegalStateException
                // rather than skipping the row.
                if (productType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                String sku = statement.getText(skuIndex);
                String termSku = statement.isNull(termSkuIndex) ? null : statement.getText(termSkuIndex);
                Number confirmedValue;
                if (statement.isNull(confirmedIndex)) {
                    confirmedValue = null;
                } else {
                    confirmedValue = (int) statement.getLong(confirmedIndex);
                }
                // c4 is an integer flag: NULL stays null, 0 gives false and any other value gives
                // true, so a stored 2 reads as true.
                Boolean confirmed = confirmedValue != null ? Boolean.valueOf(confirmedValue.intValue() != 0) : null;
                Long purchaseTimeMillis;
                if (statement.isNull(purchaseTimeIndex)) {
                    purchaseTimeMillis = null;
                } else {
                    purchaseTimeMillis = statement.getLong(purchaseTimeIndex);
                }
                dao.durationConverter.getClass();
                Duration purchaseTime;
                // c6 is taken as milliseconds; a NULL there leaves purchaseTime null and triggers
                // the exception below, because the Duration is required.
                if (purchaseTimeMillis != null) {
                    Duration.Companion companion = Duration.Companion;
                    purchaseTime = DurationConverter.fromMillis(purchaseTimeMillis);
                } else {
                    purchaseTime = null;
                }
                if (purchaseTime == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.time.Duration', but it was NULL.");
                }
                Duration purchaseDuration = purchaseTime;
                String userId = statement.getText(userIdIndex);
                // The constructor takes the columns in the order c1, c5, c2, c3, c4, c6, c7, which
                // differs from the order of the index lookups above.
                list.add(new DbAmazonPurchase(id, productType, sku, termSku, confirmed, purchaseDuration, userId));
            }
        } finally {
            statement.close();
        }
        return list;
    }

    /**
     * Delegates a single-row insert to the adapter, using the connection that performSuspending
     * supplies.
     */
    public static final Unit insertPurchase(AmazonPurchaseDaoImpl dao, DbAmazonPurchase purchase, SQLiteConnection connection) {
        dao.insertAdapter.insert(connection, purchase);
        return Unit.INSTANCE;
    }

    public static final Unit insertPurchases(AmazonPurchaseDaoImpl dao, List list, SQLiteConnection connection) {
        dao.insertAdapter.insert(connection, list);
        return Unit.INSTANCE;
    }

    /**
     * Binds receiptId to the only placeholder, at index 1, and steps once, which is enough to run
     * a statement that returns no rows.
     */
    public static final Unit executeSetConfirmed(String sql, String receiptId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, receiptId);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Binds the ids to placeholders 1, 2, 3 and so on in list order, so sql must contain exactly
     * ids.size() placeholders, as queryAll(List, …) builds it. For ids ["a","b"], "a" goes to 1
     * and "b" to 2. Rows are then mapped exactly as in queryPurchases.
     */
    public static final List queryPurchasesByIds(String sql, List ids, AmazonPurchaseDaoImpl dao, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        ArrayList list;
        try {
            Iterator iterator = ids.iterator();
            int argIndex = 1;
            while (iterator.hasNext()) {
                // Each element is cast to String; an element of another type throws
                // ClassCastException before the query runs.
                statement.bindText(argIndex, (String) iterator.next());
                argIndex++;
            }
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c1");
            int productTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c5");
            int skuIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c2");
            int termSkuIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c3");
            int confirmedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c4");
            int purchaseTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c6");
            int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c7");
            list = new ArrayList<>();
            while (statement.step()) {
                String id = statement.getText(idIndex);
                Integer productTypeCode = statement.isNull(productTypeIndex) ? null : Integer.valueOf((int) statement.getLong(productTypeIndex));
                dao.productTypeConverter.getClass();
                ProductType2 productType = ProductTypeConverter.fromCode(productTypeCode);
                if (productType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                String sku = statement.getText(skuIndex);
                String termSku = statement.isNull(termSkuIndex) ? null : statement.getText(termSkuIndex);
                Number confirmedValue;
                if (statement.isNull(confirmedIndex)) {
                    confirmedValue = null;
                } else {
                    confirmedValue = (int) statement.getLong(confirmedIndex);
                }
                Boolean confirmed = confirmedValue != null ? Boolean.valueOf(confirmedValue.intValue() != 0) : null;
                Long purchaseTimeMillis;
                if (statement.isNull(purchaseTimeIndex)) {
                    purchaseTimeMillis = null;
                } else {
                    purchaseTimeMillis = statement.getLong(purchaseTimeIndex);
                }
                dao.durationConverter.getClass();
                Duration purchaseTime;
                if (purchaseTimeMillis != null) {
                    Duration.Companion companion = Duration.Companion;
                    purchaseTime = DurationConverter.fromMillis(purchaseTimeMillis);
                } else {
                    purchaseTime = null;
                }
                if (purchaseTime == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.time.Duration', but it was NULL.");
                }
                Duration purchaseDuration = purchaseTime;
                String userId = statement.getText(userIdIndex);
                list.add(new DbAmazonPurchase(id, productType, sku, termSku, confirmed, purchaseDuration, userId));
            }
        } finally {
            statement.close();
        }
        return list;
    }

    public static final Unit executeDeleteAll(String sql, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * userId goes into the single placeholder of the inequality filter.
     */
    public static final Unit executeDeleteOtherUsers(String sql, String userId, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, userId);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses the same 1-based binding in list order as queryPurchasesByIds, then steps once to run
     * the delete.
     */
    public static final Unit executeDeleteByIds(String sql, List ids, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            Iterator iterator = ids.iterator();
            int argIndex = 1;
            while (iterator.hasNext()) {
                statement.bindText(argIndex, (String) iterator.next());
                argIndex++;
            }
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object insert(DbAmazonPurchase purchase, Continuation continuation) {
        // The lambda captures this DAO and the purchase; the connection is supplied by
        // performSuspending.
        Object result = DBUtil.performSuspending(database, false, true, connection -> insertPurchase(this, purchase, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object queryAll(Continuation continuation) {
        // Returns the result of performSuspending directly: either the list from queryPurchases or
        // the suspension marker.
        return DBUtil.performSuspending(database, true, false, connection -> queryPurchases("SELECT * FROM t6", this, (SQLiteConnection) connection), continuation);
    }

    @Override
    public final Object insert(List list, Continuation continuation) {
        Object result = DBUtil.performSuspending(database, false, true, connection -> insertPurchases(this, list, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds a single IN clause with one placeholder per id. For three ids
     * StringUtil.appendPlaceholders adds "?,?,?", giving WHERE c1 IN (?,?,?). An empty list gives
     * IN () and nothing is bound.
     */
    @Override
    public final Object queryAll(List list, Continuation continuation) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n        SELECT * FROM t6\n        WHERE c1 IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        // The trailing newline and spaces only follow the layout of the literal queries and do not
        // change what the SQL matches.
        String sql = builder.append(")").append("\n").append("    ").toString();
        return DBUtil.performSuspending(database, true, false, connection -> queryPurchasesByIds(sql, list, this, (SQLiteConnection) connection), continuation);
    }

    @Override
    public final Object delete(List list, Continuation continuation) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n        DELETE FROM t6\n        WHERE c1 IN (");
        StringUtil.appendPlaceholders(builder, list.size());
        String sql = builder.append(")").append("\n").append("    ").toString();
        // The placeholders are built the same way as in queryAll(List, …); rows whose c1 is not in
        // list are left untouched.
        Object result = DBUtil.performSuspending(database, false, true, connection -> executeDeleteByIds(sql, list, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        // Has no WHERE clause, so every row in t6 is removed.
        Object result = DBUtil.performSuspending(database, false, true, connection -> executeDeleteAll("DELETE FROM t6", (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object deleteOtherUsers(String userId, Continuation continuation) {
        // Keeps only rows whose c7 equals userId; because c7 != ? is not true when c7 is NULL,
        // rows with a NULL c7 are kept as well.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> executeDeleteOtherUsers("\n        DELETE FROM t6\n        WHERE c7 != ?\n    ", userId, (SQLiteConnection) connection),
                continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object queryAnyNonConfirmedReceiptId(Continuation continuation) {
        // Returns c1 of at most one row with c4 = 0, or null when there is none; rows where c4 is
        // NULL do not match = 0.
        return DBUtil.performSuspending(database, true, false,
                connection -> queryFirstReceiptId("\n        SELECT c1 FROM t6\n        WHERE c4 = 0\n        LIMIT 1\n    ", (SQLiteConnection) connection),
                continuation);
    }

    @Override
    public final Object setConfirmed(String receiptId, Continuation continuation) {
        // Sets c4 to 1 on rows with this c1, so those rows no longer match
        // queryAnyNonConfirmedReceiptId; an id that matches nothing changes nothing.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> executeSetConfirmed("\n        UPDATE t6 \n        SET c4 = 1 \n        WHERE c1 = ?\n    ", receiptId, (SQLiteConnection) connection),
                continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
