/*
 * Binds an Amazon purchase entity to a Room insert statement for table t6, which replaces any row
 * it conflicts with. The owner DAO's converters supply the product type code and the purchase time
 * in milliseconds.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import kotlin.time.Duration;
import pellevan.saykit.feature.purchase.data.db.model.DbAmazonPurchase;

public final class PurchaseInsertAdapter extends EntityInsertAdapter {
    public final AmazonPurchaseDaoImpl owner;

    public PurchaseInsertAdapter(AmazonPurchaseDaoImpl amazonPurchaseDaoImpl) {
        this.owner = amazonPurchaseDaoImpl;
    }

    @Override
    public final String createQuery() {
        // The column order differs from the placeholder meaning one might assume: c5 is listed
        // second, so index 2 receives the product type code.
        return "INSERT OR REPLACE INTO `t6` (`c1`,`c5`,`c2`,`c3`,`c4`,`c6`,`c7`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object entity) {
        DbAmazonPurchase dbAmazonPurchase = (DbAmazonPurchase) entity;
        statement.bindText(1, dbAmazonPurchase.getReceiptId());
        ProductTypeConverter productTypeConverter = this.owner.productTypeConverter;
        ProductType2 productType = dbAmazonPurchase.getProductType();
        productTypeConverter.getClass();
        statement.bindLong(2, productType.code);
        statement.bindText(3, dbAmazonPurchase.getSku());
        String termSku = dbAmazonPurchase.getTermSku();
        Integer num = null;
        // A null term SKU is stored as SQL NULL.
        if (termSku == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, termSku);
        }
        Boolean isConfirmed = dbAmazonPurchase.isConfirmed();
        // isConfirmed maps true to 1 and false to 0, and null leaves column 5 as SQL NULL.
        if (isConfirmed != null) {
            num = Integer.valueOf(isConfirmed.booleanValue() ? 1 : 0);
        }
        if (num == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, num.intValue());
        }
        DurationConverter durationConverter = this.owner.durationConverter;
        // The purchase time passes through Duration before it is written as a long to column 6.
        Duration purchaseTime = dbAmazonPurchase.getPurchaseTime();
        durationConverter.getClass();
        Long valueOf = DurationConverter.toMillis(purchaseTime);
        // A null result from toMillis leaves column 6 as SQL NULL.
        if (valueOf == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, valueOf.longValue());
        }
        // The user id is bound as text with no null branch, unlike columns 4 to 6.
        statement.bindText(7, dbAmazonPurchase.getUserId());
    }
}
