/*
 * Keeps failed confirmations in table t1, looked up by purchaseToken, so they can be listed,
 * fetched and removed by token or by entity.
 */
package pellevan.saykit.feature.purchase.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Upsert
import pellevan.saykit.feature.purchase.data.db.model.DbFailedConfirmation

@Dao
internal interface FailedConfirmationDao {
    @Upsert
    suspend fun insert(confirmation: DbFailedConfirmation)

    @Upsert
    suspend fun insert(confirmations: List<DbFailedConfirmation>)

    /**
     * Room matches the row to delete by the entity's primary key. Nothing happens if no row
     * matches.
     */
    @Delete
    suspend fun delete(confirmation: DbFailedConfirmation)

    @Query("SELECT * FROM t1 WHERE purchaseToken=:purchaseToken")
    suspend fun query(purchaseToken: String): DbFailedConfirmation?

    @Query("SELECT * FROM t1")
    suspend fun queryAll(): List<DbFailedConfirmation>

    @Query("DELETE FROM t1 WHERE purchaseToken=:purchaseToken")
    suspend fun delete(purchaseToken: String)

    @Query("DELETE FROM t1")
    suspend fun deleteAll()
}
