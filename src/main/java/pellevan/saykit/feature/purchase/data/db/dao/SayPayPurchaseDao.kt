/*
 * Stores SayPay transactions in table t7 keyed by transaction id, each with a productId, an
 * addedAt time and a ConfirmationStatus state. Reads filter by product, id and sets of states. The
 * paired set-state methods move rows between Confirmed and ConfirmationFailed depending on whether
 * their id is in a given list.
 */
package pellevan.saykit.feature.purchase.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pellevan.saykit.core.ConfirmationStatus
import pellevan.saykit.feature.purchase.data.db.model.DbSayPayPurchase

@Dao
internal abstract class SayPayPurchaseDao {
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  abstract suspend fun insert(purchases: List<DbSayPayPurchase>)

  /**
   * Picks the newest matching row by addedAt, or null when no row has a listed state.
   */
  @Query("SELECT * FROM t7 WHERE productId=:productId AND state IN (:statuses) ORDER BY addedAt DESC LIMIT 1")
  abstract suspend fun query(
    productId: String,
    statuses: List<ConfirmationStatus>,
  ): DbSayPayPurchase?

  suspend fun queryAll(status: ConfirmationStatus) = queryAll(listOf(status))

  @Query("SELECT * FROM t7 WHERE state IN (:statuses) ORDER BY addedAt ASC")
  abstract suspend fun queryAll(statuses: List<ConfirmationStatus>): List<DbSayPayPurchase>

  @Query("SELECT * FROM t7")
  abstract suspend fun queryAll(): List<DbSayPayPurchase>

  @Query("SELECT * FROM t7 WHERE productId=:productId ORDER BY addedAt ASC")
  abstract suspend fun queryByProductId(productId: String): List<DbSayPayPurchase>

  @Query("SELECT * FROM t7 WHERE id=:transactionId AND productId=:productId AND state IN (:statuses)")
  abstract suspend fun query(
    productId: String,
    transactionId: String,
    statuses: List<ConfirmationStatus>,
  ): DbSayPayPurchase?

  @Query("SELECT * FROM t7 WHERE id IN (:transactionIds) ORDER BY addedAt ASC")
  abstract suspend fun queryAllWithTransactionIds(transactionIds: List<String>): List<DbSayPayPurchase>

  @Query("UPDATE t7 SET state=:state WHERE id=:transactionId")
  abstract suspend fun updateState(
    transactionId: String,
    state: ConfirmationStatus,
  )

  /**
   * Only rows currently in currentState change. With an empty id list, SQLite treats NOT IN () as
   * true, so every such row moves to newState.
   */
  @Query("UPDATE t7 SET state=:newState WHERE state=:currentState AND id NOT IN (:transactionIds)")
  abstract suspend fun setStateIfNotIn(
    transactionIds: List<String>,
    currentState: ConfirmationStatus,
    newState: ConfirmationStatus,
  )

  /**
   * For example, with ids [a] and rows a and b both ConfirmationFailed, only b becomes Confirmed.
   */
  suspend fun setConfirmedIfFailedAndNotIn(transactionIds: List<String>) {
    setStateIfNotIn(transactionIds, ConfirmationStatus.ConfirmationFailed, ConfirmationStatus.Confirmed)
  }

  /**
   * With an empty id list nothing matches, so no row changes.
   */
  @Query("UPDATE t7 SET state=:newState WHERE state=:currentState AND id IN (:transactionIds)")
  abstract suspend fun setStateIfIn(
    transactionIds: List<String>,
    currentState: ConfirmationStatus,
    newState: ConfirmationStatus,
  )

  suspend fun setConfirmationFailedIfConfirmedAndIn(transactionIds: List<String>) {
    setStateIfIn(transactionIds, ConfirmationStatus.Confirmed, ConfirmationStatus.ConfirmationFailed)
  }

  @Query("DELETE FROM t7")
  abstract suspend fun deleteAll()
}
