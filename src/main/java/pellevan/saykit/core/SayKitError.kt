package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * An error the SDK or the backend reports to the game, with a message saying what failed (and,
 * for billing, ErrorCode's value).
 */
data class SayKitError(
    @SerializedName("message") val message: String? = null,
    @SerializedName("code") val code: Int = 0,
)
