/*
 * Room insert adapter that writes a DbPurchaseAnalytics row into table t4. The statement uses
 * INSERT OR REPLACE, so a row that hits a key conflict replaces the old one instead of failing.
 */
package pellevan.saykit.core;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics;

public final class DbPurchaseAnalyticsInsert
extends EntityInsertAdapter {

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `t4` (`c1`,`c2`,`c3`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        // Room passes the entity as an Object. Anything other than a DbPurchaseAnalytics throws
        // ClassCastException here.
        DbPurchaseAnalytics analytics = (DbPurchaseAnalytics)entity;
        statement.bindText(1, analytics.getPurchaseId());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false.
        int trackedToDb = analytics.isTrackedToDb() ? 1 : 0;
        statement.bindLong(2, (long)trackedToDb);
        int trackedToServices = analytics.isTrackedToServices() ? 1 : 0;
        statement.bindLong(3, (long)trackedToServices);
    }
}
