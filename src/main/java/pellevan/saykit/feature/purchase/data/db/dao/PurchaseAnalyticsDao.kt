/*
 * Tracks per-id analytics rows in table t4, whose _state the three update methods set to 1, 2 or
 * 3.
 */
package pellevan.saykit.feature.purchase.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseAnalytics

@Dao
internal interface PurchaseAnalyticsDao {
    @Upsert
    suspend fun insert(entity: DbPurchaseAnalytics)

    @Query("SELECT * FROM t4 WHERE id=:id")
    suspend fun query(id: String): DbPurchaseAnalytics?

    @Query("UPDATE t4 SET _state=1 WHERE id=:id")
    suspend fun setTrackedToServices(id: String): Int

    /**
     * Like the setter above, each setter overwrites _state unconditionally and returns the number
     * of updated rows, which is 0 when the id is absent.
     */
    @Query("UPDATE t4 SET _state=2 WHERE id=:id")
    suspend fun setTrackedToDb(id: String): Int

    @Query("UPDATE t4 SET _state=3 WHERE id=:id")
    suspend fun setTrackedEverywhere(id: String): Int
}
