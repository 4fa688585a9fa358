package pellevan.saykit.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.withContext

/**
 * The billing storage's preferences (the purchase service's data store), where the last purchase's
 * parameters are kept under KEY_PURCHASE_PARAMS.
 */
@Suppress("UNCHECKED_CAST")
val BillingStorage.store: DataStore<Preferences>
    get() = purchaseService as DataStore<Preferences>

/**
 * A failure's log line with its stack trace and no message.
 */
fun LogUtil.log(logger: Logger, tag: String, method: String, error: Throwable) = log(logger, tag, method, null, error)

/** The products the game asks about, with their types, kept on the io context (SaveProductInfoListLambda). */
suspend fun BillingStorage.saveProductInfoList(products: List<BillingProductInfo>) =
    withContext(delegate.coroutineContexts.io) { SaveProductInfoListLambda(this@saveProductInfoList, products)(this) }

/** The product the game buys, with its type, kept on the io context (BillingProductSaveTask). */
internal suspend fun BillingStorage.saveProductInfo(product: BillingProductInfo) =
    withContext(delegate.coroutineContexts.io) { BillingProductSaveTask(this@saveProductInfo, product)() }
