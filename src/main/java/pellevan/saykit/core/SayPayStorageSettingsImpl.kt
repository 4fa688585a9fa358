package pellevan.saykit.core

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.room.withTransaction

/**
 * The web shop settings store behind SayPayStorage, in the storage's preferences: whether the web
 * shop was launched (KEY_2, as LoadPreferencesSuspend reads it) and the purchase attempt in
 * progress (KEY_1, as JSON, as LoadPurchaseAttempt reads it); the purchases are the billing
 * database's.
 */
internal class SayPayStorageSettingsImpl(
    private val storage: () -> SayPayStorage,
) : SayPayStorageSettings {
    override suspend fun getWebShopState(): Boolean? = LoadPreferencesSuspend(storage())()

    override suspend fun setWebShopState(isLaunched: Boolean) {
        storage().delegate.dataStore().edit { it[booleanPreferencesKey("KEY_2")] = isLaunched }
    }

    override suspend fun setPurchaseAttemptState(purchaseAttempt: PurchaseAttempt?) {
        val components = storage().delegate
        components.dataStore().edit {
            if (purchaseAttempt == null) it.remove(stringPreferencesKey("KEY_1"))
            else it[stringPreferencesKey("KEY_1")] = components.gson().toJson(purchaseAttempt)
        }
    }

    override fun confirmedPurchasesQuery() = ConfirmedPurchasesQuery(storage())

    /** One transaction: the web shop's list and the stored purchases are brought in step together. */
    override suspend fun mergeConfirmedPurchasesJob(confirmed: List<SayPayPurchase>): List<SayPayPurchase> =
        storage().database.withTransaction { syncPurchases(confirmed, storage()) }
}
