/*
 * Records purchase requests in table t5 by product, store and addedAt time. Requests are later
 * linked to a purchase id, and the oldest are trimmed per store.
 */
package pellevan.saykit.feature.purchase.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pellevan.saykit.core.Store
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseRequest

@Dao
internal interface PurchaseRequestDao {
    /**
     * ABORT makes a key conflict fail with an exception rather than replace the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(request: DbPurchaseRequest)

    @Query("SELECT * FROM t5 WHERE productId=:productId AND store=:store ORDER BY addedAt DESC LIMIT 1")
    suspend fun queryLast(productId: String, store: Store): DbPurchaseRequest?

    /** The request of one purchase: PurchaseRequestDaoImpl looks it up by the purchase id (c3). */
    @Query("SELECT * FROM t5 WHERE productId=:productId AND store=:store")
    suspend fun query(productId: String, store: Store): DbPurchaseRequest?

    @Query("DELETE FROM t5 WHERE placement=:placement AND store=:store AND addedAt=:addedAt")
    suspend fun delete(placement: String, store: Store, addedAt: Long)

    /**
     * The subquery picks the count smallest addedAt values, so ties can delete extra rows: with
     * times 10, 20, 20, 30 and count 2, three rows go. A negative count lifts SQLite's LIMIT and
     * clears the whole store.
     */
    @Query("DELETE FROM t5 WHERE store=:store AND addedAt IN (SELECT addedAt FROM t5 WHERE store=:store ORDER BY addedAt ASC LIMIT :count)")
    suspend fun deleteOldest(store: Store, count: Int)

    @Query("UPDATE t5 set purchaseId=:purchaseId WHERE productId=:productId AND store=:store AND addedAt=:addedAt")
    suspend fun updatePurchaseId(productId: String, store: Store, addedAt: Long, purchaseId: String)
}
