/*
 * Gson-mapped payment options whose JSON keys differ from the property names; every field has a
 * default, so missing keys become false or null.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class BillingPaymentOptions(
    @field:SerializedName("custom_prize")
    val showCustomizedPriceNotice: Boolean = false,
    @field:SerializedName("store")
    val store: PaymentStore? = null,
    @field:SerializedName("subsToken") val subscriptionOfferToken: String? = null,
) {
    companion object {
        /**
         * Returns a copy with store forced to Platform and the other fields unchanged.
         */
        fun BillingPaymentOptions.copyWithPlatformStore(): BillingPaymentOptions {
            return copy(store = PaymentStore.Platform)
        }
    }
}
