/*
 * Converts a store product into the Gson shape the game reads. The SerializedName keys fix the
 * JSON names, so the currency property is written as "currencyCode" and renaming a property leaves
 * the JSON unchanged.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * A product as the game's JSON describes it: the store's name, description and price, and for a
 * subscription its period and offers.
 */
data class SayKitBillingProduct(
    @SerializedName("id") val id: String,
    @SerializedName("productType") val productType: ProductType2?,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String?,
    @SerializedName("price") val price: Float,
    @SerializedName("currencyCode") val currency: String,
    @SerializedName("localizedPrice") val localizedPrice: String,
    @SerializedName("subscriptionPeriod") val subscriptionPeriod: String?,
    @SerializedName("offers") val offers: List<Offer>?,
) {
    companion object {
        /**
         * Branches on the product kind. A Subscription keeps its period and offers, an InApp sets
         * both to null, and any other kind also drops its description. The price amount, currency
         * and localized text are copied in every branch.
         */
        fun from(product: ProductInfo2): SayKitBillingProduct = when (product) {
            is Subscription -> SayKitBillingProduct(
                product.id, product.type, product.name, product.description, product.price.amount,
                product.price.currency, product.price.localized, product.period, product.offers,
            )
            is InApp -> SayKitBillingProduct(
                product.id, product.type, product.name, product.description, product.price.amount,
                product.price.currency, product.price.localized, null, null,
            )
            else -> SayKitBillingProduct(
                product.id, product.type, product.name, null, product.price.amount,
                product.price.currency, product.price.localized, null, null,
            )
        }
    }
}
