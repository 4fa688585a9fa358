/*
 * Stores and reads purchase-token validation records in a Room table, turning each
 * DbPurchaseValidation into a row and back. Writes go through the insert adapter, which flattens
 * the status to its code and the duration to milliseconds. Reads undo both, mapping the code back
 * to ValidationStatus. Deletes remove one token's rows or every row. Each call runs suspended on a
 * Room connection, writes not read-only.
 */
package pellevan.saykit.core

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.time.Duration.Companion.milliseconds
import pellevan.saykit.feature.purchase.data.db.dao.PurchaseValidationDao
import pellevan.saykit.feature.purchase.data.db.model.DbPurchaseValidation

/**
 * Room DAO over table t2, one row per purchase token: c1 the token, c2 the last result's code, c3
 * the last known validity (NULL when unknown) and c4 the time in milliseconds.
 */
internal class PurchaseValidationDaoImpl(private val database: RoomDatabase) : PurchaseValidationDao {
    private val insertAdapter = object : EntityInsertAdapter<DbPurchaseValidation>() {
        // REPLACE: a row with the same token overwrites the stored one.
        override fun createQuery(): String = "INSERT OR REPLACE INTO `t2` (`c1`,`c2`,`c3`,`c4`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: DbPurchaseValidation) {
            statement.bindText(1, entity.purchaseToken)
            statement.bindLong(2, entity.lastResult.code.toLong())
            val valid = entity.isValidLastKnown
            // Validity is stored as 1, 0 or NULL, so "unknown" stays apart from false.
            if (valid == null) statement.bindNull(3) else statement.bindLong(3, if (valid) 1L else 0L)
            // The duration is kept in whole milliseconds: 2 seconds is stored as 2000.
            statement.bindLong(4, entity.timestamp.inWholeMilliseconds)
        }
    }

    override suspend fun insert(validation: DbPurchaseValidation) {
        performSuspending(database, false, true) { connection -> insertAdapter.insert(connection, validation) }
    }

    override suspend fun get(purchaseToken: String): List<DbPurchaseValidation> =
        performSuspending(database, true, true) { connection ->
            connection.prepare("SELECT * FROM t2 WHERE c1 = ?").use { statement ->
                statement.bindText(1, purchaseToken)
                // Columns are found by name, since SELECT * does not fix their order in the code.
                val tokenIndex = getColumnIndexOrThrow(statement, "c1")
                val resultIndex = getColumnIndexOrThrow(statement, "c2")
                val validIndex = getColumnIndexOrThrow(statement, "c3")
                val timeIndex = getColumnIndexOrThrow(statement, "c4")
                val rows = ArrayList<DbPurchaseValidation>()
                while (statement.step()) {
                    // The code was bound as a Long; narrowing back to Int matches ValidationStatus
                    // codes.
                    val code = statement.getLong(resultIndex).toInt()
                    // A code with no ValidationStatus entry cannot be read back.
                    val status = ValidationStatus.values().firstOrNull { it.code == code }
                        ?: throw IllegalStateException("Expected NON-NULL 'ValidationStatus', but it was NULL.")
                    // NULL reads back as null, 0 as false and any other number as true.
                    val valid = if (statement.isNull(validIndex)) null else statement.getLong(validIndex) != 0L
                    rows.add(DbPurchaseValidation(statement.getText(tokenIndex), status, valid, statement.getLong(timeIndex).milliseconds))
                }
                // An unknown token gives an empty list, not an error.
                rows
            }
        }

    override suspend fun delete(purchaseToken: String) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM t2 WHERE c1 = ?").use { statement ->
                statement.bindText(1, purchaseToken)
                // One step runs the delete; a token with no rows deletes nothing.
                statement.step()
            }
        }
    }

    /**
     * Removes every stored validation, whatever its token.
     */
    override suspend fun resetAllTime() {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM t2").use { it.step() }
        }
    }
}
