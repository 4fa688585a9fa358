/*
 * Stores Amazon purchases in table t6, keyed by id, with a _confirmed flag and the owning userId.
 */
package pellevan.saykit.feature.purchase.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import pellevan.saykit.feature.purchase.data.db.model.DbAmazonPurchase

@Dao
internal abstract class AmazonPurchaseDao {
    @Upsert
    abstract suspend fun insert(purchase: DbAmazonPurchase)

    @Upsert
    abstract suspend fun insert(purchases: List<DbAmazonPurchase>)

    /**
     * A null in ids never matches under SQL IN, so it adds nothing to the result.
     */
    @Query("SELECT * FROM t6 WHERE id IN (:ids)")
    abstract suspend fun queryAll(ids: List<String?>): List<DbAmazonPurchase>

    /**
     * There is no ORDER BY, so which unconfirmed row comes back is unspecified. Returns null when
     * every row is confirmed or the table is empty.
     */
    @Query("SELECT * FROM t6 WHERE _confirmed=0 LIMIT 1")
    abstract suspend fun queryAnyNonConfirmedReceiptId(): DbAmazonPurchase?

    @Query("SELECT * FROM t6")
    abstract suspend fun queryAll(): List<DbAmazonPurchase>

    @Query("DELETE FROM t6 WHERE userId != :userId")
    abstract suspend fun deleteOtherUsers(userId: String)

    @Query("UPDATE t6 SET _confirmed=1 WHERE id=:receiptId")
    abstract suspend fun setConfirmed(receiptId: String)

    @Query("DELETE FROM t6 WHERE id IN (:ids)")
    abstract suspend fun delete(ids: List<String>)

    @Query("DELETE FROM t6")
    abstract suspend fun deleteAll()
}
