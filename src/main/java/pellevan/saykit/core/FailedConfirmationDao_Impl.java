package pellevan.saykit.core;

import androidx.room.E_2;

import java.util.ArrayList;
import java.util.List;

import oe.M_2;

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.FailedConfirmationDao;
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation;

/**
 * Room DAO over table t1. Column c1 holds the confirmation key and c2 the product type, stored as
 * an integer.
 */
public final class FailedConfirmationDao_Impl implements FailedConfirmationDao {
    public final E_2 database;
    public final ProductTypeConverter converters = new ProductTypeConverter();
    public final FailedConfirmationInsertAdapter insertAdapter;
    public final FailedConfirmationDeleter deleteAdapter;

    public FailedConfirmationDao_Impl(BillingDatabase_Impl billingDatabaseImpl) {
        this.database = billingDatabaseImpl;
        this.insertAdapter = new FailedConfirmationInsertAdapter(this);
        this.deleteAdapter = new FailedConfirmationDeleter();
    }

    public static M_2 insertList(FailedConfirmationDao_Impl dao, List list, U2.b_2 connection) {
        dao.insertAdapter.insert(connection, list);
        return M_2.a;
    }

    public static M_2 insertConfirmation(FailedConfirmationDao_Impl dao, DbFailedConfirmation dbFailedConfirmation, U2.b_2 connection) {
        dao.insertAdapter.insert(connection, dbFailedConfirmation);
        return M_2.a;
    }

    public static M_2 deleteConfirmation(FailedConfirmationDao_Impl dao, DbFailedConfirmation dbFailedConfirmation, U2.b_2 connection) {
        dao.deleteAdapter.handle(connection, dbFailedConfirmation);
        return M_2.a;
    }

    /**
     * Reads every row. A null c2, or one that toProductType maps to null, throws
     * IllegalStateException. The statement is closed even on failure.
     */
    public static List selectAll(String sql, FailedConfirmationDao_Impl dao, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            int keyIndex = R2.j_2.c(statement, "c1");
            int typeIndex = R2.j_2.c(statement, "c2");
            ArrayList arrayList = new ArrayList();
            while (statement.q0()) {
                String key = statement.i1(keyIndex);
                BillingProductType productType = ProductTypeConverter.toProductType(statement.isNull(typeIndex) ? null : Integer.valueOf((int) statement.getLong(typeIndex)));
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
     * Binds key to parameter 1 and returns the first matching row, or null when none matches. It
     * applies the same non-null product-type check as selectAll.
     */
    public static DbFailedConfirmation selectByKey(String sql, String key, FailedConfirmationDao_Impl dao, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            statement.F0(1, key);
            int keyIndex = R2.j_2.c(statement, "c1");
            int typeIndex = R2.j_2.c(statement, "c2");
            DbFailedConfirmation confirmation = null;
            if (statement.q0()) {
                String storedKey = statement.i1(keyIndex);
                BillingProductType productType = ProductTypeConverter.toProductType(statement.isNull(typeIndex) ? null : Integer.valueOf((int) statement.getLong(typeIndex)));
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
     * Binds the key and executes the DELETE with a single step; the statement is closed either
     * way.
     */
    public static M_2 deleteByKey(String sql, String key, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            statement.F0(1, key);
            statement.q0();
            return M_2.a;
        } finally {
            statement.close();
        }
    }

    public static M_2 deleteAllRows(String sql, U2.b_2 connection) {
        U2.d_2 statement = connection.s0(sql);
        try {
            statement.q0();
            return M_2.a;
        } finally {
            statement.close();
        }
    }

    @Override
    public Object queryAll(te.f_2 continuation) {
        // Reads pass (true, false) to R2.b_2.e, and every write passes (false, true).
        return R2.b_2.e(this.database, true, false, connection -> selectAll("SELECT * FROM t1", this, (U2.b_2) connection), continuation);
    }

    @Override
    public Object insert(DbFailedConfirmation dbFailedConfirmation, te.f_2 continuation) {
        Object result = R2.b_2.e(this.database, false, true, connection -> insertConfirmation(this, dbFailedConfirmation, (U2.b_2) connection), continuation);
        // Write methods return the ue.b_2.g() result unchanged and otherwise M_2.a, discarding the
        // lambda's result.
        return result == ue.b_2.g() ? result : M_2.a;
    }

    @Override
    public Object insert(List list, te.f_2 continuation) {
        Object result = R2.b_2.e(this.database, false, true, connection -> insertList(this, list, (U2.b_2) connection), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }

    @Override
    public Object delete(DbFailedConfirmation dbFailedConfirmation, te.f_2 continuation) {
        Object result = R2.b_2.e(this.database, false, true, connection -> deleteConfirmation(this, dbFailedConfirmation, (U2.b_2) connection), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }

    @Override
    public Object query(String str, te.f_2 continuation) {
        // The key is bound as a statement parameter, never concatenated into the SQL.
        return R2.b_2.e(this.database, true, false,
                connection -> selectByKey("\n        SELECT * FROM t1 \n        WHERE c1 = ?\n    ", str, this, (U2.b_2) connection), continuation);
    }

    @Override
    public Object delete(final String str, te.f_2 continuation) {
        Object result = R2.b_2.e(this.database, false, true,
                connection -> deleteByKey("\n        DELETE FROM t1 \n        WHERE c1 = ?\n    ", str, (U2.b_2) connection), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }

    @Override
    public Object deleteAll(te.f_2 continuation) {
        Object result = R2.b_2.e(this.database, false, true, connection -> deleteAllRows("DELETE FROM t1", (U2.b_2) connection), continuation);
        return result == ue.b_2.g() ? result : M_2.a;
    }
}
