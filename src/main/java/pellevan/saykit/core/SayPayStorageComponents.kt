package pellevan.saykit.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.RoomDatabase
import com.google.gson.Gson
import pellevan.saykit.feature.purchase.data.db.dao.SayPayPurchaseDao

/**
 * What SayPayStorage reads through its delegate: the logger, the IO context, the billing
 * database's SayPay purchase table, the web shop settings and the preferences store with the Gson
 * that reads the saved purchase attempt.
 */
internal interface SayPayStorageComponents {
    val logger: Logger
    val coroutineContexts: CoroutineContexts2
    val purchaseDao: SayPayPurchaseDao
    val settings: SayPayStorageSettings

    /** The billing database the purchase table is in (for transactions over it). */
    val database: RoomDatabase

    fun dataStore(): DataStore<Preferences>

    fun gson(): Gson
}

internal fun SayPayStorageComponents.getLogger(): Logger = logger

internal fun SayPayStorageComponents.getPurchaseDao(): SayPayPurchaseDao = purchaseDao

/** The storage's delegate under the name the preferences readers use. */
internal val SayPayStorage.services: SayPayStorageComponents get() = delegate

/** The blocking IO context under the name the storage uses. */
internal val CoroutineContexts2.IO get() = io
