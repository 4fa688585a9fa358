package pellevan.saykit.core

import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingResult

/**
 * Play's answer to a billing config request: the result and, when it succeeded, the config (which
 * holds the user's billing country).
 */
typealias GetBillingConfigResult = Pair<BillingResult, BillingConfig?>
