package pellevan.saykit.core;

import androidx.room.E_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oe.M_2;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.AmazonPurchaseDao;
import pellevan.saykit.feature.purchase.data.db.model.DbAmazonPurchase;

/**
 * Data access for table t6. Reads pass true,false to R2.b_2.e and writes pass false,true. Write
 * methods return a ue.b_2.g() result unchanged and M_2.a otherwise.
 */
public final class AmazonPurchaseDaoImpl extends AmazonPurchaseDao {
    public final ProductTypeConverter productTypeConverter = new ProductTypeConverter();
    public final DurationConverter durationConverter = new DurationConverter();
    public final E_2 database;
    public final PurchaseInsertAdapter insertAdapter;

    public AmazonPurchaseDaoImpl(BillingDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new PurchaseInsertAdapter(this);
    }

    /**
     * Returns column 0 of the first row, or null when there is no row or the value is NULL. The
     * statement is closed either way.
     */
    public static final String queryFirstReceiptId(String sql, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            return statement.q0() && !statement.isNull(0) ? statement.i1(0) : null;
        } finally {
            statement.close();
        }
    }

    /**
     * Columns are looked up by name, c1 to c7, so the column order of SELECT * does not matter.
     */
    public static final List queryPurchases(String sql, AmazonPurchaseDaoImpl dao, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        ArrayList list;
        try {
            int idIndex = R2.j_2.c(statement, "c1");
            int productTypeIndex = R2.j_2.c(statement, "c5");
            int skuIndex = R2.j_2.c(statement, "c2");
            int termSkuIndex = R2.j_2.c(statement, "c3");
            int confirmedIndex = R2.j_2.c(statement, "c4");
            int purchaseTimeIndex = R2.j_2.c(statement, "c6");
            int userIdIndex = R2.j_2.c(statement, "c7");
            list = new ArrayList<>();
            while (statement.q0()) {
                String id = statement.i1(idIndex);
                Integer productTypeCode = statement.isNull(productTypeIndex) ? null : Integer.valueOf((int) statement.getLong(productTypeIndex));
                dao.productTypeConverter.getClass();
                // If fromCode returns null, the whole query throws and no partial list is
                // returned.
                BillingProductType productType = ProductTypeConverter.fromCode(productTypeCode);
                if (productType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                String sku = statement.i1(skuIndex);
                String termSku = statement.isNull(termSkuIndex) ? null : statement.i1(termSkuIndex);
                Number confirmedValue;
                if (statement.isNull(confirmedIndex)) {
                    confirmedValue = null;
                } else {
                    confirmedValue = (int) statement.getLong(confirmedIndex);
                }
                // c4 maps to a Boolean: any nonzero value is true, 0 is false, and NULL stays
                // null.
                Boolean confirmed = confirmedValue != null ? Boolean.valueOf(confirmedValue.intValue() != 0) : null;
                Long purchaseTimeMillis;
                if (statement.isNull(purchaseTimeIndex)) {
                    purchaseTimeMillis = null;
                } else {
                    purchaseTimeMillis = statement.getLong(purchaseTimeIndex);
                }
                dao.durationConverter.getClass();
                Le.b_2 purchaseTime;
                if (purchaseTimeMillis != null) {
                    Le.b_2.a_2 companion = Le.b_2.c;
                    purchaseTime = Le.b_2.i(Le.d_2.D(purchaseTimeMillis, Le.e_2.MILLISECONDS));
                } else {
                    purchaseTime = null;
                }
                // A NULL c6 throws, so every row must carry a purchase time in milliseconds.
                if (purchaseTime == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.time.Duration', but it was NULL.");
                }
                long purchaseDuration = purchaseTime.P();
                String userId = statement.i1(userIdIndex);
                list.add(new DbAmazonPurchase(id, productType, sku, termSku, confirmed, purchaseDuration, userId));
            }
        } finally {
            // Runs even when a row throws, so the statement is never left open.
            statement.close();
        }
        return list;
    }

    public static final M_2 insertPurchase(AmazonPurchaseDaoImpl dao, DbAmazonPurchase purchase, U2.b_2 connection) {
        dao.insertAdapter.insert(connection, purchase);
        return M_2.a;
    }

    public static final M_2 insertPurchases(AmazonPurchaseDaoImpl dao, List list, U2.b_2 connection) {
        dao.insertAdapter.insert(connection, list);
        return M_2.a;
    }

    /**
     * receiptId binds to the single placeholder; binding positions start at 1.
     */
    public static final M_2 executeSetConfirmed(String sql, String receiptId, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            statement.F0(1, receiptId);
            statement.q0();
        } finally {
            statement.close();
        }
        return M_2.a;
    }

    /**
     * ids bind in list order from position 1, so the SQL needs exactly ids.size() placeholders.
     * For example, 3 ids bind positions 1, 2 and 3.
     */
    public static final List queryPurchasesByIds(String sql, List ids, AmazonPurchaseDaoImpl dao, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        ArrayList list;
        try {
            Iterator iterator = ids.iterator();
            int argIndex = 1;
            while (iterator.hasNext()) {
                statement.F0(argIndex, (String) iterator.next());
                argIndex++;
            }
            // Same row mapping as queryPurchases; change both together when the columns change.
            int idIndex = R2.j_2.c(statement, "c1");
            int productTypeIndex = R2.j_2.c(statement, "c5");
            int skuIndex = R2.j_2.c(statement, "c2");
            int termSkuIndex = R2.j_2.c(statement, "c3");
            int confirmedIndex = R2.j_2.c(statement, "c4");
            int purchaseTimeIndex = R2.j_2.c(statement, "c6");
            int userIdIndex = R2.j_2.c(statement, "c7");
            list = new ArrayList<>();
            while (statement.q0()) {
                String id = statement.i1(idIndex);
                Integer productTypeCode = statement.isNull(productTypeIndex) ? null : Integer.valueOf((int) statement.getLong(productTypeIndex));
                dao.productTypeConverter.getClass();
                BillingProductType productType = ProductTypeConverter.fromCode(productTypeCode);
                if (productType == null) {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
                String sku = statement.i1(skuIndex);
                String termSku = statement.isNull(termSkuIndex) ? null : statement.i1(termSkuIndex);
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
                Le.b_2 purchaseTime;
                if (purchaseTimeMillis != null) {
                    Le.b_2.a_2 companion = Le.b_2.c;
                    purchaseTime = Le.b_2.i(Le.d_2.D(purchaseTimeMillis, Le.e_2.MILLISECONDS));
                } else {
                    purchaseTime = null;
                }
                if (purchaseTime == null) {
                    throw new IllegalStateException("Expected NON-NULL 'kotlin.time.Duration', but it was NULL.");
                }
                long purchaseDuration = purchaseTime.P();
                String userId = statement.i1(userIdIndex);
                list.add(new DbAmazonPurchase(id, productType, sku, termSku, confirmed, purchaseDuration, userId));
            }
        } finally {
            statement.close();
        }
        return list;
    }

    public static final M_2 executeDeleteAll(String sql, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            statement.q0();
        } finally {
            statement.close();
        }
        return M_2.a;
    }

    /**
     * Deletes rows whose c7 differs from userId. Rows with NULL c7 are kept, since NULL != ? is
     * not true in SQL.
     */
    public static final M_2 executeDeleteOtherUsers(String sql, String userId, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            statement.F0(1, userId);
            statement.q0();
        } finally {
            statement.close();
        }
        return M_2.a;
    }

    /**
     * Same binding rule as queryPurchasesByIds: one placeholder per id, numbered from 1.
     */
    public static final M_2 executeDeleteByIds(String sql, List ids, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            Iterator iterator = ids.iterator();
            int argIndex = 1;
            while (iterator.hasNext()) {
                statement.F0(argIndex, (String) iterator.next());
                argIndex++;
            }
            statement.q0();
        } finally {
            statement.close();
        }
        return M_2.a;
    }

    @Override
    public final Object insert(DbAmazonPurchase purchase, te.f_2 continuation) {
        Object result = R2.b_2.e(database, false, true, connection -> insertPurchase(this, purchase, (U2.b_2) connection), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object queryAll(te.f_2 continuation) {
        return R2.b_2.e(database, true, false, connection -> queryPurchases("SELECT * FROM t6", this, (U2.b_2) connection), continuation);
    }

    @Override
    public final Object insert(List list, te.f_2 continuation) {
        Object result = R2.b_2.e(database, false, true, connection -> insertPurchases(this, list, (U2.b_2) connection), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object queryAll(List list, te.f_2 continuation) {
        // The SQL is built per call because the IN list length follows list.size().
        StringBuilder builder = new StringBuilder();
        builder.append("\n        SELECT * FROM t6\n        WHERE c1 IN (");
        R2.n_2.a(builder, list.size());
        String sql = builder.append(")").append("\n").append("    ").toString();
        return R2.b_2.e(database, true, false, connection -> queryPurchasesByIds(sql, list, this, (U2.b_2) connection), continuation);
    }

    @Override
    public final Object delete(List list, te.f_2 continuation) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n        DELETE FROM t6\n        WHERE c1 IN (");
        R2.n_2.a(builder, list.size());
        String sql = builder.append(")").append("\n").append("    ").toString();
        Object result = R2.b_2.e(database, false, true, connection -> executeDeleteByIds(sql, list, (U2.b_2) connection), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object deleteAll(te.f_2 continuation) {
        Object result = R2.b_2.e(database, false, true, connection -> executeDeleteAll("DELETE FROM t6", (U2.b_2) connection), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object deleteOtherUsers(String userId, te.f_2 continuation) {
        Object result = R2.b_2.e(database, false, true,
                connection -> executeDeleteOtherUsers("\n        DELETE FROM t6\n        WHERE c7 != ?\n    ", userId, (U2.b_2) connection),
                continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object queryAnyNonConfirmedReceiptId(te.f_2 continuation) {
        // Returns one c1 with c4 = 0. Without ORDER BY, which row is chosen is unspecified, and
        // rows with NULL c4 never match.
        return R2.b_2.e(database, true, false,
                connection -> queryFirstReceiptId("\n        SELECT c1 FROM t6\n        WHERE c4 = 0\n        LIMIT 1\n    ", (U2.b_2) connection),
                continuation);
    }

    @Override
    public final Object setConfirmed(String receiptId, te.f_2 continuation) {
        // Sets c4 to 1 for the matching c1. An unknown receiptId updates nothing and raises no
        // error.
        Object result = R2.b_2.e(database, false, true,
                connection -> executeSetConfirmed("\n        UPDATE t6 \n        SET c4 = 1 \n        WHERE c1 = ?\n    ", receiptId, (U2.b_2) connection),
                continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }
}
