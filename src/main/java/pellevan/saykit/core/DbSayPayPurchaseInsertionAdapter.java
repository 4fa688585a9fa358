/*
 * Binds one DbSayPayPurchase to the nine placeholders of a Room insert into table t7. Product type
 * and state go through the DAO's converters to integer codes, and the origin is stored as a text
 * name. A null product type, state code or adjust token becomes SQL NULL.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import kotlin.NoWhenBranchMatchedException;
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase;

public final class DbSayPayPurchaseInsertionAdapter extends EntityInsertAdapter {
    public final SayPayPurchaseDaoImpl dao;

    public DbSayPayPurchaseInsertionAdapter(SayPayPurchaseDaoImpl sayPayPurchaseDaoImpl) {
        this.dao = sayPayPurchaseDaoImpl;
    }

    @Override
    public final void bind(SQLiteStatement statement, Object obj) {
        // The cast assumes Room only passes DbSayPayPurchase entities to this adapter.
        DbSayPayPurchase dbSayPayPurchase = (DbSayPayPurchase) obj;
        Integer num;
        Integer num2;
        statement.bindText(1, dbSayPayPurchase.getProductId());
        ProductTypeConverter productTypeConverter = this.dao.productTypeConverter;
        ProductType2 productType = dbSayPayPurchase.getProductType();
        productTypeConverter.getClass();
        // A null product type binds NULL to slot 2 instead of a code.
        if (productType != null) {
            num = productType.code;
        } else {
            num = null;
        }
        if (num == null) {
            statement.bindNull(2);
        } else {
            statement.bindLong(2, num.intValue());
        }
        EnumLookup enumLookup = this.dao.stateConverter;
        ConfirmationStatus state = dbSayPayPurchase.getState();
        enumLookup.getClass();
        // When toId yields null for the state, slot 3 gets NULL.
        num2 = EnumLookup.toId(state);
        if (num2 == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, num2.intValue());
        }
        statement.bindText(4, dbSayPayPurchase.getAttemptId());
        // The adjust token is optional, unlike the text fields bound in slots 1, 4, 6 and 8.
        if (dbSayPayPurchase.getAdjustToken() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, dbSayPayPurchase.getAdjustToken());
        }
        statement.bindText(6, dbSayPayPurchase.getTransactionId());
        String origin;
        // Maps origin by ordinal: 0 stores "Payment", 1 "WebShop" and 2 "Unknown". A later enum
        // constant throws NoWhenBranchMatchedException, so a new origin needs a case here.
        switch (dbSayPayPurchase.getOrigin().ordinal()) {
            case 0:
                origin = "Payment";
                break;
            case 1:
                origin = "WebShop";
                break;
            case 2:
                origin = "Unknown";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        statement.bindText(7, origin);
        statement.bindText(8, dbSayPayPurchase.getCurrency());
        statement.bindDouble(9, dbSayPayPurchase.getPrice());
    }

    @Override
    public final String createQuery() {
        // Placeholder order follows this column list, not the column names. Slot 2 fills c6, and
        // slots 3 to 6 fill c2 to c5, so bind indices must track this order. OR REPLACE makes an
        // insert that clashes on a unique key replace the existing row.
        return "INSERT OR REPLACE INTO `t7` (`c1`,`c6`,`c2`,`c3`,`c4`,`c5`,`c7`,`c8`,`c9`) VALUES (?,?,?,?,?,?,?,?,?)";
    }
}
