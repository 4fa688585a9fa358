/*
 * A Room insert adapter that writes a DbProductInfo as one row of table t3 and replaces any
 * existing row it conflicts with.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import pellevan.saykit.feature.purchase.data.db.model.DbProductInfo;

public final class ProductInfoInsertAdapter extends EntityInsertAdapter {

    public ProductInfoInsertAdapter(BillingProductInfoDaoImpl dao) {
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `t3` (`c1`,`c2`) VALUES (?,?)";
    }

    @Override
    public final void bind(SQLiteStatement statement, Object value) {
        DbProductInfo entity = (DbProductInfo) value;
        // Placeholders are 1-based: the id goes to c1 and the integer code of the type goes to c2.
        statement.bindText(1, entity.getId());
        statement.bindLong(2, entity.getType().code);
    }
}
