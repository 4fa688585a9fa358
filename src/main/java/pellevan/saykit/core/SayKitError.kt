package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

/**
 * An error as the game's JSON carries it.
 */
data class SayKitError(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
)
