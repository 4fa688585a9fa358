/*
 * Holds two remote pre-bidding flags that Gson reads from the keys "iir" and "await". A missing
 * key keeps the default shown, and a JSON null is allowed by the nullable types.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class AdPreBiddingConfig(
    @field:SerializedName("iir") val iirEnabled: ConfigFlag? = ConfigFlag.ENABLED,
    @field:SerializedName("await") val awaitBeforeShow: ConfigFlag? = ConfigFlag.DISABLED
)
