package pellevan.saykit.core

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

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
