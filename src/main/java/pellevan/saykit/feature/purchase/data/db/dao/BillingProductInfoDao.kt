/*
 * Upserts product info rows into table t3 and reads them back by id, using the same table and
 * queries as GoogleProductInfoDao.
 */
package pellevan.saykit.feature.purchase.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import pellevan.saykit.feature.purchase.data.db.model.DbProductInfo

@Dao
internal interface BillingProductInfoDao {
    @Upsert
    suspend fun insert(product: DbProductInfo)

    @Upsert
    suspend fun insert(products: List<DbProductInfo>)

    @Query("SELECT * FROM t3 WHERE id IN (:ids)")
    suspend fun query(ids: List<String?>): List<DbProductInfo>
}
