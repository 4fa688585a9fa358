/*
 * Bundles a billing result with the purchases it reported, which may be null.
 */
package pellevan.saykit.core

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class PurchaseUpdate(
    val billingResult: BillingResult,
    val purchases: List<Purchase>? = null,
)
