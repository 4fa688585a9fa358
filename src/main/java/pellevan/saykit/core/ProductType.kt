package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes these by their SerializedName strings, not constant names.
 */
internal enum class ProductType {
    @SerializedName("in-app")
    InApp,
    @SerializedName("subscription")
    Subscription,
}
