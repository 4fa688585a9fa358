package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * A billing error as the game's JSON carries it: ErrorCode's code and the message.
 */
data class PurchaseError(
    @SerializedName("code") val code: Int,
    @SerializedName("message") val message: String?,
)
