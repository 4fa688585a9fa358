/*
 * Gson maps the JSON keys id and product_type onto these nullable fields.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

class ProductInfo(
    @SerializedName("id")
    val id: String?,
    @SerializedName("product_type")
    val productType: ProductTypeValue?,
)
