/*
 * Holds a purchase's product id, price and currency, mapped by Gson to JSON fields of the same
 * names.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class LastPurchase(
    @SerializedName("productId")
    val productId: String,
    @SerializedName("price")
    val price: Float,
    @SerializedName("currency")
    val currency: String
)
