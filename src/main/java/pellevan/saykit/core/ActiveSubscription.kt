package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * A subscription the player holds, with when it was bought (seconds since the epoch).
 */
data class ActiveSubscription(
    @SerializedName("productId") val productId: String,
    @SerializedName("isActive") val isActive: Boolean,
    @SerializedName("purchaseTime") val purchaseTime: Long,
)
