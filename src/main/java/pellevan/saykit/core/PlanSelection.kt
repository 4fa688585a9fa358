package pellevan.saykit.core

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * What a launched purchase flow ended with: the store's result and the purchases it reported,
 * null when the flow did not come back with any.
 */
data class PlanSelection(
    val billingResult: BillingResult,
    val purchases: List<Purchase>?,
)
