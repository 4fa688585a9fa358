/*
 * Request body for Gson listing the app's products along with app key, country, idfa, idfv, SayKit
 * version and app version; SerializedName on each field sets its JSON key.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal data class SupportedProductsRequest(
    @field:SerializedName("appkey")
    val appKey: String,
    @field:SerializedName("country")
    val countryCode: String,
    @field:SerializedName("idfa")
    val idfa: String,
    @field:SerializedName("idfv")
    val idfv: String,
    @field:SerializedName("saykit")
    val sayKitVersion: String,
    @field:SerializedName("version")
    val appVersion: String,
    @field:SerializedName("products")
    val products: List<Product>,
) {
    /**
     * One product entry; both price and display price are kept as strings and serialized under
     * snake_case keys.
     */
    internal data class Product(
        @field:SerializedName("product_id")
        val productId: String,
        @field:SerializedName("currency")
        val currency: String,
        @field:SerializedName("display_name")
        val displayName: String,
        @field:SerializedName("display_price")
        val displayPrice: String,
        @field:SerializedName("price")
        val price: String,
    )
}
