/*
 * A Gson-mapped product entry whose three fields bind to JSON keys of the same names. As a plain
 * class it has no value equality.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

class ProductRecord(
    @SerializedName("typedProductId")
    val typedProductId: BillingTypedProductId,

    @SerializedName("paymentOptions")
    val paymentOptions: BillingPaymentOptions,

    @SerializedName("metadata")
    val metadata: BillingPurchaseMetadata
)
