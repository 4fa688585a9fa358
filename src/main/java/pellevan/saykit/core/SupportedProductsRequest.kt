package pellevan.saykit.core

import s8.c_2

/**
 * One Product entry per product is sent, along with app, device and version details.
 */
internal data class SupportedProductsRequest(
    @field:c_2("appkey")
    val appKey: String,
    @field:c_2("country")
    val countryCode: String,
    @field:c_2("idfa")
    val idfa: String,
    @field:c_2("idfv")
    val idfv: String,
    @field:c_2("saykit")
    val sayKitVersion: String,
    @field:c_2("version")
    val appVersion: String,
    @field:c_2("products")
    val products: List<Product>,
) {
    /**
     * Both price fields are kept as strings, not numbers.
     */
    internal data class Product(
        @field:c_2("product_id")
        val productId: String,
        @field:c_2("currency")
        val currency: String,
        @field:c_2("display_name")
        val displayName: String,
        @field:c_2("display_price")
        val displayPrice: String,
        @field:c_2("price")
        val price: String,
    )
}
