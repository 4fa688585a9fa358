package pellevan.saykit.core;

import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest;

public final class PurchaseRequestInsertAdapter extends androidx.room.i_2 {
    public PurchaseRequestInsertAdapter(PurchaseRequestDaoImpl purchaseRequestImpl) {
    }

    @Override
    public String createQuery() {
        // OR REPLACE overwrites a row that conflicts on a unique key instead of failing. The
        // placeholder order fixes the bind indexes: 1 is c1, 2 is c6 and 8 is c8.
        return "INSERT OR REPLACE INTO `t5` (`c1`,`c6`,`c7`,`c2`,`c3`,`c4`,`c5`,`c8`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(U2.d_2 statement, Object obj) {
        DbPurchaseRequest request = (DbPurchaseRequest) obj;
        // Bind indexes are 1-based and must match the column list in createQuery. Reordering
        // either side moves values into the wrong columns.
        statement.F0(1, request.getId());
        Le.b_2 duration = Le.b_2.i(request.getTime());

        Long longDuration = null;
        if (duration != null)
            longDuration = Le.b_2.t(duration.P());

        if (longDuration == null)
            statement.g(2);
        else
            statement.c(2, longDuration);

        Integer integerStore = StoreTypeConverter.toCode(request.getStore());

        if (integerStore == null)
            statement.g(3);
        else
            statement.c(3, integerStore.intValue());

        Integer integerProductType = null;
        ProductRecord productType = request.getProductType();

        // A null product type is stored as NULL. ProductTypeConverter.fromCode reads it back as
        // null, and does the same for codes with no entry.
        if (productType != null)
            integerProductType = productType.code;

        if (integerProductType == null)
            statement.g(4);
        else
            statement.c(4, integerProductType.intValue());

        String galaxyId = request.getGalaxyId();

        if (galaxyId == null)
            statement.g(5);
        else
            statement.F0(5, galaxyId);

        String offer = request.getOffer();

        if (offer == null)
            statement.g(6);
        else
            statement.F0(6, offer);

        String placement = request.getPlacement();

        if (placement == null)
            statement.g(7);
        else
            statement.F0(7, placement);

        String extra = request.getExtra();

        if (extra == null)
            statement.g(8);
        else
            statement.F0(8, extra);
    }
}
