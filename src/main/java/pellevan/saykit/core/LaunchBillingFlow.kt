/*
 * Builds Play Billing parameters for a single product and launches the purchase screen on the
 * given activity.
 */
package pellevan.saykit.core

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

internal class LaunchBillingFlow(
    val billingClient: BillingClient,
    val activity: Activity,
    val productDetails: ProductDetails,
    val offerToken: String?,
    val offerPersonalized: Boolean,
    val obfuscatedAccountId: String?,
) {
    suspend fun launch(): BillingResult {
        val productDetailsParams = listOf(productDetails)
            .map {
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it).apply {
                        // A null offer token is left unset rather than passed on.
                        if (offerToken != null) {
                            setOfferToken(offerToken)
                        }
                    }.build()
            }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParams)
            .setIsOfferPersonalized(offerPersonalized)
            .apply {
                // Null and empty account ids are both skipped, so no account id is attached.
                if (!obfuscatedAccountId.isNullOrEmpty()) {
                    setObfuscatedAccountId(obfuscatedAccountId)
                }
            }.build()

        // Nothing here suspends; the result reports whether the flow could start, not the purchase
        // outcome.
        return billingClient.launchBillingFlow(activity, billingFlowParams)
    }
}
