/*
 * Stores and reads purchase requests in table t5 through Room, with each operation exposed as a
 * suspend function. Each public method hands a static helper to DBUtil.performSuspending. Writes
 * run not read-only and inside a transaction, while reads run read-only without one. Every helper
 * except insertRequest prepares its SQL on the given connection, binds parameters by position,
 * steps once and closes the statement in a finally block. A Store is bound through
 * StoreConverter.fromStore and read back by matching platformId, and timestamps pass through
 * DurationConverter as milliseconds in c6.
 */
package pellevan.saykit.core;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseRequestDao;
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest;

public final class PurchaseRequestDaoImpl implements PurchaseRequestDao {
    public final StoreConverter converter = new StoreConverter();
    public final RoomDatabase database;
    /**
     * Built with this DAO, and used by insertRequest for every insert.
     */
    public final PurchaseRequestInsertAdapter insertAdapter;

    public PurchaseRequestDaoImpl(BillingDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new PurchaseRequestInsertAdapter(this);
    }

    /**
     * The insert adapter writes the row on the connection that performSuspending supplies, inside
     * that call's transaction.
     */
    public static final Unit insertRequest(PurchaseRequestDaoImpl dao, DbPurchaseRequest request, SQLiteConnection connection) {
        dao.insertAdapter.insert(connection, request);
        return Unit.INSTANCE;
    }

    /**
     * Used by query. Parameter 1 is the id matched against c3, and parameter 2 is the store's
     * converted id for c7.
     */
    public static final DbPurchaseRequest queryRequest(String sql, String purchaseId, PurchaseRequestDaoImpl dao,
            Store store, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        DbPurchaseRequest request;
        try {
            statement.bindText(1, purchaseId);
            Integer storeId = StoreConverter.fromStore(store);
            // When the store converts to null, c7 = NULL is never true in SQL. No row is found and
            // null is returned.
            if (storeId == null) {
                statement.bindNull(2);
            } else {
                statement.bindLong(2, storeId.intValue());
            }
            // Columns are looked up by name in the SELECT * result, so a missing column throws
            // before any row is read.
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c1");
            int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c6");
            int storeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c7");
            int productTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c2");
            int purchaseIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c3");
            int signatureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c4");
            int dataIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c5");
            int publicKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c8");
            // Only the first result row is read, and any further matches are ignored.
            boolean hasRow = statement.step();
            String missingValue = null;
            request = null;
            if (hasRow) {
                // c1 is read with no isNull check, unlike the optional columns below.
                String rowProductId = statement.getText(idIndex);
                Long timestampMillis;
                if (statement.isNull(timestampIndex)) {
                    timestampMillis = null;
                } else {
                    timestampMillis = statement.getLong(timestampIndex);
                }
                Duration timestampDuration;
                if (timestampMillis != null) {
                    timestampDuration = DurationConverter.fromMillis(timestampMillis);
                } else {
                    timestampDuration = null;
                }
                // c6 is required. If it is NULL, or DurationConverter.fromMillis returns null, the
                // read fails with IllegalStateException.
                if (timestampDuration == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.time.Duration', but it was NULL.");
                }
                Duration rowTimestamp = timestampDuration;
                Integer rowStoreId;
                if (statement.isNull(storeIndex)) {
                    rowStoreId = null;
                } else {
                    rowStoreId = (int) statement.getLong(storeIndex);
                }
                // Resolve the store by its platform id
                Iterator iterator = Store.entries.iterator();
                Object candidate;
                int platformId;
                // The loop stops at the first Store whose platformId equals c7. If c7 is NULL or
                // no entry matches, the loop runs to the end, candidate becomes null and the check
                // below throws. Example: c7 = 2 picks the first entry whose platformId is 2.
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                    platformId = ((Store) candidate).platformId;
                } while (rowStoreId == null || platformId != rowStoreId.intValue());
                Store rowStore = (Store) candidate;
                if (rowStore == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingStore', but it was NULL.");
                }
                // c2 must convert to a ProductType2 through ProductTypeConverter.fromCode. A NULL
                // or unknown code throws IllegalStateException.
                ProductType2 rowProductType = ProductTypeConverter.fromCode(
                        statement.isNull(productTypeIndex) ? null : Integer.valueOf((int) statement.getLong(productTypeIndex)));
                if (rowProductType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                // c3, c4 and c5 may be NULL and pass through as null.
                String rowPurchaseId = statement.isNull(purchaseIdIndex) ? null : statement.getText(purchaseIdIndex);
                String rowSignature = statement.isNull(signatureIndex) ? null : statement.getText(signatureIndex);
                String rowData = statement.isNull(dataIndex) ? null : statement.getText(dataIndex);
                // missingValue is always null, so a NULL c8 also becomes null, like the other
                // optional columns.
                String rowPublicKey = !statement.isNull(publicKeyIndex) ? statement.getText(publicKeyIndex) : missingValue;
                return new DbPurchaseRequest(rowProductId, rowTimestamp, rowStore, rowProductType, rowPurchaseId,
                        rowSignature, rowData, rowPublicKey);
            }
        } finally {
            statement.close();
        }
        // Reached only when no row matched, while request is still null.
        return request;
    }

    /**
     * Maps the row the same way as queryRequest, but parameter 1 is matched against c1. The SQL
     * sorts by c6 descending with LIMIT 1, so the row read is the newest one for that product and
     * store.
     */
    public static final DbPurchaseRequest queryLastRequest(String sql, String productId, PurchaseRequestDaoImpl dao,
            Store store, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        DbPurchaseRequest request;
        try {
            statement.bindText(1, productId);
            Integer storeId = StoreConverter.fromStore(store);
            // A null store id matches no row here as well.
            if (storeId == null) {
                statement.bindNull(2);
            } else {
                statement.bindLong(2, storeId.intValue());
            }
            int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c1");
            int timestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c6");
            int storeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c7");
            int productTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c2");
            int purchaseIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c3");
            int signatureIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c4");
            int dataIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c5");
            int publicKeyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c8");
            boolean hasRow = statement.step();
            String missingValue = null;
            request = null;
            if (hasRow) {
                String rowProductId = statement.getText(idIndex);
                Long timestampMillis;
                if (statement.isNull(timestampIndex)) {
                    timestampMillis = null;
                } else {
                    timestampMillis = statement.getLong(timestampIndex);
                }
                Duration timestampDuration;
                if (timestampMillis != null) {
                    timestampDuration = DurationConverter.fromMillis(timestampMillis);
                } else {
                    timestampDuration = null;
                }
                // The same required columns apply as in queryRequest: c6, c7 and c2 must map to
                // values or IllegalStateException is thrown.
                if (timestampDuration == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.time.Duration', but it was NULL.");
                }
                Duration rowTimestamp = timestampDuration;
                Integer rowStoreId;
                if (statement.isNull(storeIndex)) {
                    rowStoreId = null;
                } else {
                    rowStoreId = (int) statement.getLong(storeIndex);
                }
                // Resolve the store by its platform id
                Iterator iterator = Store.entries.iterator();
                Object candidate;
                int platformId;
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                    platformId = ((Store) candidate).platformId;
                } while (rowStoreId == null || platformId != rowStoreId.intValue());
                Store rowStore = (Store) candidate;
                if (rowStore == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingStore', but it was NULL.");
                }
                ProductType2 rowProductType = ProductTypeConverter.fromCode(
                        statement.isNull(productTypeIndex) ? null : Integer.valueOf((int) statement.getLong(productTypeIndex)));
                if (rowProductType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                String rowPurchaseId = statement.isNull(purchaseIdIndex) ? null : statement.getText(purchaseIdIndex);
                String rowSignature = statement.isNull(signatureIndex) ? null : statement.getText(signatureIndex);
                String rowData = statement.isNull(dataIndex) ? null : statement.getText(dataIndex);
                String rowPublicKey = !statement.isNull(publicKeyIndex) ? statement.getText(publicKeyIndex) : missingValue;
                return new DbPurchaseRequest(rowProductId, rowTimestamp, rowStore, rowProductType, rowPurchaseId,
                        rowSignature, rowData, rowPublicKey);
            }
        } finally {
            statement.close();
        }
        return request;
    }

    /**
     * Parameters come in the order purchaseId, productId, store, timestamp. The public
     * updatePurchaseId takes productId first and purchaseId last.
     */
    public static final Unit updatePurchaseId(String sql, String purchaseId, String productId, PurchaseRequestDaoImpl dao,
            Store store, long timestamp, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            // Parameter 1 is the new c3 value, and parameters 2 to 4 select the row by c1, c7 and
            // c6.
            statement.bindText(1, purchaseId);
            statement.bindText(2, productId);
            Integer storeId = StoreConverter.fromStore(store);
            if (storeId == null) {
                statement.bindNull(3);
            } else {
                statement.bindLong(3, storeId.intValue());
            }
            // The timestamp is turned into a Duration and back into milliseconds before binding.
            // If either step yields null, parameter 4 is NULL, no row matches and nothing changes.
            Duration duration = DurationConverter.fromMillis(timestamp);
            Long timestampMillis;
            if (duration != null) {
                timestampMillis = DurationConverter.toMillis(duration);
            } else {
                timestampMillis = null;
            }
            if (timestampMillis == null) {
                statement.bindNull(4);
            } else {
                statement.bindLong(4, timestampMillis);
            }
            // A single step runs the UPDATE. The count of changed rows is not read, so matching
            // zero rows is not an error here.
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * The store id is bound twice, once for the outer DELETE and once for the subquery. limit is
     * the number of newest c6 values to keep.
     */
    public static final Unit deleteOldestRequests(String sql, PurchaseRequestDaoImpl dao, Store store, int limit,
            SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            Integer storeId = StoreConverter.fromStore(store);
            if (storeId == null) {
                statement.bindNull(1);
            } else {
                statement.bindLong(1, storeId.intValue());
            }
            // Example: a store has rows with c6 values 100, 200, 300 and 400, and limit is 2. The
            // subquery returns 400 and 300, so the rows at 100 and 200 are deleted. Rows that
            // share a kept c6 value also survive, because the test is NOT IN on c6.
            Integer nestedStoreId = StoreConverter.fromStore(store);
            if (nestedStoreId == null) {
                statement.bindNull(2);
            } else {
                statement.bindLong(2, nestedStoreId.intValue());
            }
            // With limit 0 the subquery is empty and every row of the store is deleted. In SQLite
            // a negative LIMIT means no bound, so every row is kept. A null store id matches no
            // row and deletes nothing.
            statement.bindLong(3, limit);
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    /**
     * Deletes only rows that match c1, c7 and c6 exactly, so the timestamp must equal the stored
     * millisecond value.
     */
    public static final Unit deleteRequest(String sql, String productId, PurchaseRequestDaoImpl dao, Store store,
            long timestamp, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(sql);
        try {
            statement.bindText(1, productId);
            Integer storeId = StoreConverter.fromStore(store);
            if (storeId == null) {
                statement.bindNull(2);
            } else {
                statement.bindLong(2, storeId.intValue());
            }
            // Uses the same millisecond round trip as updatePurchaseId. A null result binds NULL
            // and deletes nothing.
            Duration duration = DurationConverter.fromMillis(timestamp);
            Long timestampMillis;
            if (duration != null) {
                timestampMillis = DurationConverter.toMillis(duration);
            } else {
                timestampMillis = null;
            }
            if (timestampMillis == null) {
                statement.bindNull(3);
            } else {
                statement.bindLong(3, timestampMillis);
            }
            statement.step();
        } finally {
            statement.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object insert(DbPurchaseRequest request, Continuation continuation) {
        // When the call returns the IntrinsicsKt.getCOROUTINE_SUSPENDED() marker, that marker is handed back as is. Any other
        // result is reported as Unit.INSTANCE.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> insertRequest(this, request, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object delete(String productId, Store store, long timestamp, Continuation continuation) {
        // Runs deleteRequest on a writable connection inside a transaction, with the same return
        // rule as insert.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> deleteRequest("\n        DELETE FROM t5\n        WHERE c1 = ? \n            AND c7 = ?\n            AND c6 = ?\n    ",
                productId, this, store, timestamp, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object deleteOldest(Store store, int limit, Continuation continuation) {
        // Keeps the newest limit rows of the store and deletes the rest. See deleteOldestRequests
        // for how shared c6 values and a zero limit behave.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> deleteOldestRequests("\n        DELETE FROM t5\n        WHERE c7 = ? AND\n                c6 NOT IN (\n                    SELECT c6\n                    FROM t5\n                    WHERE c7 = ?\n                    ORDER BY c6 DESC\n                    LIMIT ?\n                    )\n    ",
                this, store, limit, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object query(String purchaseId, Store store, Continuation continuation) {
        // Runs read-only with no transaction and returns performSuspending's value directly: the
        // DbPurchaseRequest found, null, or the suspension marker.
        return DBUtil.performSuspending(database, true, false,
                connection -> queryRequest("\n        SELECT * FROM t5 \n        WHERE c3 = ?\n            AND c7 = ?\n    ",
                purchaseId, this, store, (SQLiteConnection) connection), continuation);
    }

    @Override
    public final Object queryLast(String productId, Store store, Continuation continuation) {
        // Same return rule as query. The row returned is the one with the newest c6 for the given
        // c1 and store.
        return DBUtil.performSuspending(database, true, false,
                connection -> queryLastRequest("\n        SELECT * FROM t5 \n        WHERE c1 = ?\n            AND c7 = ?\n        ORDER BY c6 DESC\n        LIMIT 1\n    ",
                productId, this, store, (SQLiteConnection) connection), continuation);
    }

    @Override
    public final Object updatePurchaseId(String productId, Store store, long timestamp, String purchaseId,
            Continuation continuation) {
        // The arguments are reordered for the helper, which takes purchaseId before productId.
        Object result = DBUtil.performSuspending(database, false, true,
                connection -> updatePurchaseId("\n        UPDATE t5\n        SET c3 = ?\n        WHERE c1 = ?\n            AND c7 = ?\n            AND c6 = ?\n    ",
                purchaseId, productId, this, store, timestamp, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
