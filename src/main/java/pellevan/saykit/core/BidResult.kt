/*
 * Carries one bidder's outcome, read by Gson from single-letter JSON keys; credentials and name
 * stay null when absent.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

class BidResult(
    @field:SerializedName("b") val isBidding: Boolean,
    @field:SerializedName("s") val isSuccess: Boolean,
    @field:SerializedName("e") val errorCode: Int,
    @field:SerializedName("l") val latency: Long,
    @field:SerializedName("c") val credentials: Map<String, Any>?,
    @field:SerializedName("n") val name: String?,
)
