/*
 * Room insert adapter that writes a DbFailedConfirmation into `t1` using INSERT OR REPLACE, so a
 * row that clashes with an existing key replaces it. It binds the purchase token to `c1` and the
 * product type's code to `c2`. The constructor keeps no reference to the DAO it is given.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation;

public final class DbFailedConfirmationInsertAdapter extends EntityInsertAdapter {
      public DbFailedConfirmationInsertAdapter(FailedConfirmationDao_Impl failedConfirmationDao_Impl) {
      }

      @Override
      public final String createQuery() {
        return "INSERT OR REPLACE INTO `t1` (`c1`,`c2`) VALUES (?,?)";
      }

      @Override
      public final void bind(final SQLiteStatement statement, final Object value) {
        final DbFailedConfirmation entity = (DbFailedConfirmation) value;
        statement.bindText(1, entity.getPurchaseToken());
        final ProductType2 _productType = entity.getProductType();
        final Integer _tmp;
        // A null product type stores SQL NULL in `c2` instead of a code, so anything reading the
        // row must handle a missing type.
        if (_productType != null) {
          _tmp = _productType.code;
        } else {
          _tmp = null;
        }
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp.intValue());
        }
      }
    }
