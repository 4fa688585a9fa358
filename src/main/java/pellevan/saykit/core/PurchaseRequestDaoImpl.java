package pellevan.saykit.core;

import androidx.room.RoomDatabase;

import java.util.Iterator;

import oe.M_2;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseRequestDao;
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest;

/**
 * Room access to table t5. A row is addressed by product id (c1), store (c7) and timestamp (c6),
 * and can also be looked up by purchase id (c3).
 */
public final class PurchaseRequestDaoImpl implements PurchaseRequestDao {
    public final StoreConverter converter = new StoreConverter();
    public final RoomDatabase database;
    public final PurchaseRequestInsertAdapter insertAdapter;

    public PurchaseRequestDaoImpl(BillingDatabase_Impl database) {
        this.database = database;
        // The adapter receives this DAO, so it has to be created in the constructor, after the
        // other fields are set.
        this.insertAdapter = new PurchaseRequestInsertAdapter(this);
    }

    public static final M_2 insertRequest(PurchaseRequestDaoImpl dao, DbPurchaseRequest request, U2.b_2 connection) {
        dao.insertAdapter.insert(connection, request);
        return M_2.a;
    }

    /**
     * Returns the first row whose c3 matches purchaseId for the store, or null when there is none.
     * A null store id is bound as SQL NULL, and "c7 = NULL" is never true, so that case always
     * returns null.
     */
    public static final DbPurchaseRequest queryRequest(String sql, String purchaseId, PurchaseRequestDaoImpl dao,
            BillingStore store, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        DbPurchaseRequest request;
        try {
            statement.F0(1, purchaseId);
            Integer storeId = StoreConverter.fromStore(store);
            if (storeId == null) {
                statement.g(2);
            } else {
                statement.c(2, storeId.intValue());
            }
            // Columns are looked up by name, so the column order of "SELECT *" does not matter.
            int idIndex = R2.j_2.c(statement, "c1");
            int timestampIndex = R2.j_2.c(statement, "c6");
            int storeIndex = R2.j_2.c(statement, "c7");
            int productTypeIndex = R2.j_2.c(statement, "c2");
            int purchaseIdIndex = R2.j_2.c(statement, "c3");
            int signatureIndex = R2.j_2.c(statement, "c4");
            int dataIndex = R2.j_2.c(statement, "c5");
            int publicKeyIndex = R2.j_2.c(statement, "c8");
            // Only the first row is read. Any further rows with the same purchase id are ignored.
            boolean hasRow = statement.q0();
            String missingValue = null;
            request = null;
            if (hasRow) {
                // c1 is read without a null check, so it must be non-null in the table.
                String rowProductId = statement.i1(idIndex);
                Long timestampMillis;
                if (statement.isNull(timestampIndex)) {
                    timestampMillis = null;
                } else {
                    timestampMillis = statement.getLong(timestampIndex);
                }
                Le.b_2 timestampDuration;
                if (timestampMillis != null) {
                    timestampDuration = Le.b_2.i(Le.d_2.D(timestampMillis, Le.e_2.MILLISECONDS));
                } else {
                    timestampDuration = null;
                }
                // A NULL c6 throws instead of producing a row without a timestamp.
                if (timestampDuration == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.time.Duration', but it was NULL.");
                }
                long rowTimestamp = timestampDuration.P();
                Integer rowStoreId;
                if (statement.isNull(storeIndex)) {
                    rowStoreId = null;
                } else {
                    rowStoreId = (int) statement.getLong(storeIndex);
                }
                // Resolve the store by its platform id
                Iterator iterator = BillingStore.entries.iterator();
                Object candidate;
                int platformId;
                // Stops at the first entry whose platformId equals the stored value. A NULL or
                // unknown stored id runs off the end, leaves candidate null and throws below.
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                    platformId = ((BillingStore) candidate).platformId;
                } while (rowStoreId == null || platformId != rowStoreId.intValue());
                BillingStore rowStore = (BillingStore) candidate;
                if (rowStore == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingStore', but it was NULL.");
                }
                // A NULL or unmapped product type also throws, so a returned row always has a
                // store, a product type and a timestamp.
                BillingProductType rowProductType = ProductTypeConverter.toProductType(
                        statement.isNull(productTypeIndex) ? null : Integer.valueOf((int) statement.getLong(productTypeIndex)));
                if (rowProductType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                // Purchase id, signature, data and public key are optional and come back as null
                // when the column is NULL.
                String rowPurchaseId = statement.isNull(purchaseIdIndex) ? null : statement.i1(purchaseIdIndex);
                String rowSignature = statement.isNull(signatureIndex) ? null : statement.i1(signatureIndex);
                String rowData = statement.isNull(dataIndex) ? null : statement.i1(dataIndex);
                String rowPublicKey = !statement.isNull(publicKeyIndex) ? statement.i1(publicKeyIndex) : missingValue;
                return new DbPurchaseRequest(rowProductId, rowTimestamp, rowStore, rowProductType, rowPurchaseId,
                        rowSignature, rowData, rowPublicKey);
            }
        } finally {
            // Runs in finally, so the statement is closed even when one of the mapping checks
            // above throws.
            statement.close();
        }
        return request;
    }

    /**
     * Same mapping as queryRequest. The SQL passed in sorts by c6 descending with LIMIT 1, so this
     * returns the newest row for the product and store, or null.
     */
    public static final DbPurchaseRequest queryLastRequest(String sql, String productId, PurchaseRequestDaoImpl dao,
            BillingStore store, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        DbPurchaseRequest request;
        try {
            statement.F0(1, productId);
            Integer storeId = StoreConverter.fromStore(store);
            if (storeId == null) {
                statement.g(2);
            } else {
                statement.c(2, storeId.intValue());
            }
            int idIndex = R2.j_2.c(statement, "c1");
            int timestampIndex = R2.j_2.c(statement, "c6");
            int storeIndex = R2.j_2.c(statement, "c7");
            int productTypeIndex = R2.j_2.c(statement, "c2");
            int purchaseIdIndex = R2.j_2.c(statement, "c3");
            int signatureIndex = R2.j_2.c(statement, "c4");
            int dataIndex = R2.j_2.c(statement, "c5");
            int publicKeyIndex = R2.j_2.c(statement, "c8");
            boolean hasRow = statement.q0();
            String missingValue = null;
            request = null;
            if (hasRow) {
                String rowProductId = statement.i1(idIndex);
                Long timestampMillis;
                if (statement.isNull(timestampIndex)) {
                    timestampMillis = null;
                } else {
                    timestampMillis = statement.getLong(timestampIndex);
                }
                Le.b_2 timestampDuration;
                if (timestampMillis != null) {
                    timestampDuration = Le.b_2.i(Le.d_2.D(timestampMillis, Le.e_2.MILLISECONDS));
                } else {
                    timestampDuration = null;
                }
                if (timestampDuration == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.time.Duration', but it was NULL.");
                }
                long rowTimestamp = timestampDuration.P();
                Integer rowStoreId;
                if (statement.isNull(storeIndex)) {
                    rowStoreId = null;
                } else {
                    rowStoreId = (int) statement.getLong(storeIndex);
                }
                // Resolve the store by its platform id
                Iterator iterator = BillingStore.entries.iterator();
                Object candidate;
                int platformId;
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                    platformId = ((BillingStore) candidate).platformId;
                } while (rowStoreId == null || platformId != rowStoreId.intValue());
                BillingStore rowStore = (BillingStore) candidate;
                if (rowStore == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingStore', but it was NULL.");
                }
                BillingProductType rowProductType = ProductTypeConverter.toProductType(
                        statement.isNull(productTypeIndex) ? null : Integer.valueOf((int) statement.getLong(productTypeIndex)));
                if (rowProductType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                String rowPurchaseId = statement.isNull(purchaseIdIndex) ? null : statement.i1(purchaseIdIndex);
                String rowSignature = statement.isNull(signatureIndex) ? null : statement.i1(signatureIndex);
                String rowData = statement.isNull(dataIndex) ? null : statement.i1(dataIndex);
                String rowPublicKey = !statement.isNull(publicKeyIndex) ? statement.i1(publicKeyIndex) : missingValue;
                return new DbPurchaseRequest(rowProductId, rowTimestamp, rowStore, rowProductType, rowPurchaseId,
                        rowSignature, rowData, rowPublicKey);
            }
        } finally {
            statement.close();
        }
        return request;
    }

    /**
     * Binding order must follow the placeholders in the UPDATE: purchase id, product id, store,
     * timestamp. c6 is compared exactly, so the timestamp must equal the stored value.
     */
    public static final M_2 updatePurchaseId(String sql, String purchaseId, String productId, PurchaseRequestDaoImpl dao,
            BillingStore store, long timestamp, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            statement.F0(1, purchaseId);
            statement.F0(2, productId);
            Integer storeId = StoreConverter.fromStore(store);
            if (storeId == null) {
                statement.g(3);
            } else {
                statement.c(3, storeId.intValue());
            }
            Le.b_2 duration = Le.b_2.i(timestamp);
            Long timestampMillis;
            if (duration != null) {
                timestampMillis = Le.b_2.t(duration.P());
            } else {
                timestampMillis = null;
            }
            if (timestampMillis == null) {
                statement.g(4);
            } else {
                statement.c(4, timestampMillis);
            }
            // The number of affected rows is not checked. When nothing matches, nothing changes
            // and nothing is reported.
            statement.q0();
        } finally {
            statement.close();
        }
        return M_2.a;
    }

    /**
     * Keeps the rows holding the `limit` newest c6 values for the store and deletes the rest.
     * Example: timestamps 1..5 with limit 2 keep 4 and 5 and delete 1, 2 and 3. A limit of 0
     * deletes every row of the store. Because NOT IN compares values, every row sharing a kept
     * timestamp survives.
     */
    public static final M_2 deleteOldestRequests(String sql, PurchaseRequestDaoImpl dao, BillingStore store, int limit,
            U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            Integer storeId = StoreConverter.fromStore(store);
            if (storeId == null) {
                statement.g(1);
            } else {
                statement.c(1, storeId.intValue());
            }
            // The store is bound a second time because the subquery has its own placeholder (2).
            // The limit is bound at 3.
            Integer nestedStoreId = StoreConverter.fromStore(store);
            if (nestedStoreId == null) {
                statement.g(2);
            } else {
                statement.c(2, nestedStoreId.intValue());
            }
            statement.c(3, limit);
            statement.q0();
        } finally {
            statement.close();
        }
        return M_2.a;
    }

    /**
     * Deletes only the row matching product id, store and timestamp exactly. With a null store id
     * no row matches.
     */
    public static final M_2 deleteRequest(String sql, String productId, PurchaseRequestDaoImpl dao, BillingStore store,
            long timestamp, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            statement.F0(1, productId);
            Integer storeId = StoreConverter.fromStore(store);
            if (storeId == null) {
                statement.g(2);
            } else {
                statement.c(2, storeId.intValue());
            }
            Le.b_2 duration = Le.b_2.i(timestamp);
            Long timestampMillis;
            if (duration != null) {
                timestampMillis = Le.b_2.t(duration.P());
            } else {
                timestampMillis = null;
            }
            if (timestampMillis == null) {
                statement.g(3);
            } else {
                statement.c(3, timestampMillis);
            }
            statement.q0();
        } finally {
            statement.close();
        }
        return M_2.a;
    }

    @Override
    public final Object insert(DbPurchaseRequest request, te.f_2 continuation) {
        // When the call returns the ue.b_2.g() marker, that marker is handed back as is. Any other
        // result is reported as M_2.a.
        Object result = R2.b_2.e(database, false, true,
                connection -> insertRequest(this, request, (U2.b_2) connection), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object delete_exY8QGI(String productId, BillingStore store, long timestamp, te.f_2 continuation) {
        Object result = R2.b_2.e(database, false, true,
                connection -> deleteRequest("\n        DELETE FROM t5\n        WHERE c1 = ? \n            AND c7 = ?\n            AND c6 = ?\n    ",
                productId, this, store, timestamp, (U2.b_2) connection), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object deleteOldest(BillingStore store, int limit, te.f_2 continuation) {
        Object result = R2.b_2.e(database, false, true,
                connection -> deleteOldestRequests("\n        DELETE FROM t5\n        WHERE c7 = ? AND\n                c6 NOT IN (\n                    SELECT c6\n                    FROM t5\n                    WHERE c7 = ?\n                    ORDER BY c6 DESC\n                    LIMIT ?\n                    )\n    ",
                this, store, limit, (U2.b_2) connection), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object query(String purchaseId, BillingStore store, te.f_2 continuation) {
        // The mapped row, or null, is returned directly. No result is replaced here.
        return R2.b_2.e(database, true, false,
                connection -> queryRequest("\n        SELECT * FROM t5 \n        WHERE c3 = ?\n            AND c7 = ?\n    ",
                purchaseId, this, store, (U2.b_2) connection), continuation);
    }

    @Override
    public final Object queryLast(String productId, BillingStore store, te.f_2 continuation) {
        return R2.b_2.e(database, true, false,
                connection -> queryLastRequest("\n        SELECT * FROM t5 \n        WHERE c1 = ?\n            AND c7 = ?\n        ORDER BY c6 DESC\n        LIMIT 1\n    ",
                productId, this, store, (U2.b_2) connection), continuation);
    }

    @Override
    public final Object updatePurchaseId_1Y68eR8(String productId, BillingStore store, long timestamp, String purchaseId,
            te.f_2 continuation) {
        Object result = R2.b_2.e(database, false, true,
                connection -> updatePurchaseId("\n        UPDATE t5\n        SET c3 = ?\n        WHERE c1 = ?\n            AND c7 = ?\n            AND c6 = ?\n    ",
                purchaseId, productId, this, store, timestamp, (U2.b_2) connection), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }
}
