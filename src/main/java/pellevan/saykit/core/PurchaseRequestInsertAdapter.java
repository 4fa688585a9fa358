/*
 * Room insert adapter that binds a DbPurchaseRequest into the eight placeholders of an INSERT OR
 * REPLACE statement. A row that conflicts on a unique key replaces the existing one instead of
 * failing.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import kotlin.time.Duration;
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest;

public final class PurchaseRequestInsertAdapter extends EntityInsertAdapter {
    public PurchaseRequestInsertAdapter(PurchaseRequestDaoImpl purchaseRequestImpl) {
    }

    @Override
    public String createQuery() {
        // Placeholder n receives the nth column in this list, so the bind indexes below must
        // follow this column order.
        return "INSERT OR REPLACE INTO `t5` (`c1`,`c6`,`c7`,`c2`,`c3`,`c4`,`c5`,`c8`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement statement, Object obj) {
        DbPurchaseRequest request = (DbPurchaseRequest) obj;
        // The product id is bound as text without a null check, unlike every other field.
        statement.bindText(1, request.getProductId());
        Duration duration = request.getAddedAt();

        Long longDuration = null;
        // A null added-at time, or a conversion that yields null, is stored as NULL.
        if (duration != null)
            longDuration = DurationConverter.toMillis(duration);

        if (longDuration == null)
            statement.bindNull(2);
        else
            statement.bindLong(2, longDuration);

        // A store the converter does not map yields null and is stored as NULL.
        Integer integerStore = StoreConverter.fromStore(request.getStore());

        if (integerStore == null)
            statement.bindNull(3);
        else
            statement.bindLong(3, integerStore.intValue());

        Integer integerProductType = null;
        ProductType2 productType = request.getProductType();

        // The product type is stored as its integer code, which ProductTypeConverter.fromCode
        // reverses.
        if (productType != null)
            integerProductType = productType.code;

        if (integerProductType == null)
            statement.bindNull(4);
        else
            statement.bindLong(4, integerProductType.intValue());

        String galaxyId = request.getPurchaseId();

        if (galaxyId == null)
            statement.bindNull(5);
        else
            statement.bindText(5, galaxyId);

        String offer = request.getOffer();

        if (offer == null)
            statement.bindNull(6);
        else
            statement.bindText(6, offer);

        String placement = request.getPlacement();

        if (placement == null)
            statement.bindNull(7);
        else
            statement.bindText(7, placement);

        String extra = request.getExtra();

        if (extra == null)
            statement.bindNull(8);
        else
            statement.bindText(8, extra);
    }
}
