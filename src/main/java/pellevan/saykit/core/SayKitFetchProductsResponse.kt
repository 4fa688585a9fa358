/*
 * Gson model of a product-fetch response; absent products or error fields deserialize to null.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal data class SayKitFetchProductsResponse(
    @SerializedName("products")
    val products: List<SayKitBillingProduct>?,
    @SerializedName("error")
    val error: SayKitError?
)
