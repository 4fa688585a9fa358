/*
 * Provides Room-backed access to billing product rows in table t3, where column c1 holds a product
 * id and c2 an integer product type code. Both insert overloads and the query hand a static block
 * to DBUtil.performSuspending on the shared database. That call runs the block on a connection and
 * returns either the block's result or the coroutine suspension marker. Inserts run writable
 * inside a transaction, and the lookup runs read-only without one. Every row read back goes
 * through ProductTypeConverter, so one stored code that maps to no product type aborts the whole
 * query.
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

import pellevan.saykit.feature.purchase.data.db.BillingDatabase_Impl;
import pellevan.saykit.feature.purchase.data.db.dao.BillingProductInfoDao;
import pellevan.saykit.feature.purchase.data.db.model.DbProductInfo;

public final class BillingProductInfoDaoImpl implements BillingProductInfoDao {
    public final ProductTypeConverter converter = new ProductTypeConverter();
    public final RoomDatabase __db;
    /**
     * Writes both single rows and lists. The constructor builds it with this DAO, after __db is
     * assigned.
     */
    public final ProductInfoInsertAdapter insertionAdapter;

    public BillingProductInfoDaoImpl(BillingDatabase_Impl billingDatabase_Impl) {
        this.__db = billingDatabase_Impl;
        this.insertionAdapter = new ProductInfoInsertAdapter(this);
    }

    public static final Unit insertOneBlock(BillingProductInfoDaoImpl billingProductInfoDaoImpl, DbProductInfo dbProductInfo, SQLiteConnection connection) {
        billingProductInfoDaoImpl.insertionAdapter.insert(connection, dbProductInfo);
        return Unit.INSTANCE;
    }

    /**
     * Binds the ids from list, in order, to parameters starting at 1, so their count must match
     * the placeholders already built into str. For example, ["a","b"] binds "a" to 1 and "b" to 2.
     * The finally block closes the statement whether the loop ends normally or throws.
     */
    public static final List queryBlock(String str, List list, BillingProductInfoDaoImpl billingProductInfoDaoImpl, SQLiteConnection connection) {
        SQLiteStatement statement = connection.prepare(str);
        try {
            Iterator iterator = list.iterator();
            int index = 1;
            while (iterator.hasNext()) {
                statement.bindText(index, (String) iterator.next());
                index++;
            }
            int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c1");
            int typeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "c2");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                String id = statement.getText(idColumn);
                // A SQL NULL in c2 becomes a null code rather than 0, so fromCode receives null
                // and that row fails the check below.
                Integer num = statement.isNull(typeColumn) ? null : Integer.valueOf((int) statement.getLong(typeColumn));
                ProductType2 fromInteger = ProductTypeConverter.fromCode(num);
                if (fromInteger != null) {
                    arrayList.add(new DbProductInfo(id, fromInteger));
                } else {
                    throw new IllegalStateException("Expected NON-NULL 'pellevan.saykit.feature.purchase.model.BillingProductType', but it was NULL.");
                }
            }
            return arrayList;
        } finally {
            statement.close();
        }
    }

    @Override
    public final Object insert(DbProductInfo dbProductInfo, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> insertOneBlock(this, dbProductInfo, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object query(List list, Continuation continuation) {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM t3 WHERE c1 IN (");
        // Appends one placeholder per id, so a two-element list gives "SELECT * FROM t3 WHERE c1
        // IN (?,?)". The SQL is built before the block runs, so its placeholder count matches what
        // queryBlock binds.
        StringUtil.appendPlaceholders(builder, list.size());
        String sql = builder.append(")").toString();
        return DBUtil.performSuspending(this.__db, true, false, connection -> queryBlock(sql, list, this, (SQLiteConnection) connection), continuation);
    }

    public static final Unit insertListBlock(BillingProductInfoDaoImpl billingProductInfoDaoImpl, List list, SQLiteConnection connection) {
        billingProductInfoDaoImpl.insertionAdapter.insert(connection, list);
        return Unit.INSTANCE;
    }

    @Override
    public final Object insert(List list, Continuation continuation) {
        Object result = DBUtil.performSuspending(this.__db, false, true, connection -> insertListBlock(this, list, (SQLiteConnection) connection), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
