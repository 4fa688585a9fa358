package pellevan.saykit.core;

import pellevan.saykit.feature.purchase.data.db.model.DbAmazonPurchase;

public final class PurchaseInsertAdapter extends androidx.room.i_2 {
    public final AmazonPurchaseDaoImpl owner;

    public PurchaseInsertAdapter(AmazonPurchaseDaoImpl amazonPurchaseDaoImpl) {
        this.owner = amazonPurchaseDaoImpl;
    }

    /**
     * The column order here fixes the bind indexes: 1 c1, 2 c5, 3 c2, 4 c3, 5 c4, 6 c6, 7 c7. Keep
     * both in step. A row whose key already exists is replaced.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `t6` (`c1`,`c5`,`c2`,`c3`,`c4`,`c6`,`c7`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(U2.d_2 statement, Object entity) {
        DbAmazonPurchase dbAmazonPurchase = (DbAmazonPurchase) entity;
        statement.F0(1, dbAmazonPurchase.getReceiptId());
        ProductTypeConverter productTypeConverter = this.owner.productTypeConverter;
        ProductType2 productType = dbAmazonPurchase.getProductType();
        productTypeConverter.getClass();
        // productType is dereferenced, so a purchase with a null type fails here.
        statement.c(2, productType.code);
        statement.F0(3, dbAmazonPurchase.getSku());
        String termSku = dbAmazonPurchase.getTermSku();
        Integer num = null;
        // A null termSku goes through statement.g instead of F0.
        if (termSku == null) {
            statement.g(4);
        } else {
            statement.F0(4, termSku);
        }
        // isConfirmed is written as 1 or 0; a null value goes through statement.g.
        Boolean isConfirmed = dbAmazonPurchase.getIsConfirmed();
        if (isConfirmed != null) {
            num = Integer.valueOf(isConfirmed.booleanValue() ? 1 : 0);
        }
        if (num == null) {
            statement.g(5);
        } else {
            statement.c(5, num.intValue());
        }
        DurationConverter durationConverter = this.owner.durationConverter;
        // The purchase time passes through Le.b_2 before it is written as a long to column 6.
        Le.b_2 purchaseTime = Le.b_2.i(dbAmazonPurchase.getPurchaseTime());
        durationConverter.getClass();
        Long valueOf = purchaseTime != null ? Long.valueOf(Le.b_2.t(purchaseTime.P())) : null;
        if (valueOf == null) {
            statement.g(6);
        } else {
            statement.c(6, valueOf.longValue());
        }
        statement.F0(7, dbAmazonPurchase.getUserId());
    }
}
