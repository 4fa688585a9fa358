/*
 * Gson model that maps placement_control and placement_config onto a nullable control code and a
 * nullable config.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class PlacementControlState(
    @SerializedName("placement_control") val control: Int? = null,
    @SerializedName("placement_config") val config: AdPlacementConfig? = null
)
