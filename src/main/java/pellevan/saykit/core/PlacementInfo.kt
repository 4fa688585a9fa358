/*
 * Gson-mapped placement description whose fields are all nullable and default to null, so absent
 * JSON keys stay null.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal class PlacementInfo(
    @field:SerializedName("place")
    val place: String? = null,
    @field:SerializedName("group")
    val group: String? = null,
    @field:SerializedName("status")
    val status: Mode? = null,
    @field:SerializedName("type")
    val type: String? = null,
)
