package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * A product's type as the game's JSON names it.
 */
enum class ProductTypeValue {
    @SerializedName("consumable")
    Consumable,
    @SerializedName("non_consumable")
    NonConsumable,
    @SerializedName("subscription")
    Subscription,
}
