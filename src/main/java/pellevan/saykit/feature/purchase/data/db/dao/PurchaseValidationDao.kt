/*
 * Saves validation results in table t2 under a purchaseToken, returns every row for a token, and
 * deletes by token or all at once.
 */
package pellevan.saykit.feature.purchase.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseValidation

@Dao
internal interface PurchaseValidationDao {
    /**
     * REPLACE deletes a conflicting row and then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insert(validation: DbPurchaseValidation)

    /**
     * Returns an empty list when the token has no rows.
     */
    @Transaction
    @Query("SELECT * FROM t2 WHERE purchaseToken=:purchaseToken")
    suspend fun get(purchaseToken: String): List<DbPurchaseValidation>

    @Query("DELETE FROM t2 WHERE purchaseToken=:purchaseToken")
    suspend fun delete(purchaseToken: String)

    @Query("DELETE FROM t2")
    suspend fun resetAllTime()
}
