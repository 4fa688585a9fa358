/*
 * Room adapter that deletes a DbFailedConfirmation row from t1, binding its purchase token to the
 * query's single placeholder, which is matched against the c1 primary key.
 */
package pellevan.saykit.core;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation;

public final class FailedConfirmationDeleter extends EntityDeleteOrUpdateAdapter {
    @Override // androidx.room.EntityDeleteOrUpdateAdapter
    public final void bind(SQLiteStatement statement, Object obj) {
        DbFailedConfirmation dbFailedConfirmation = (DbFailedConfirmation) obj;
        statement.bindText(1, dbFailedConfirmation.getPurchaseToken());
    }

    @Override // androidx.room.EntityDeleteOrUpdateAdapter
    public final String createQuery() {
        return "DELETE FROM `t1` WHERE `c1` = ?";
    }
}
