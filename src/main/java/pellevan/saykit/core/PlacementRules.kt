/*
 * Holds placement rule values that Gson maps from short JSON keys; each field is nullable and
 * stays null when its key is missing.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class PlacementRules(
    @SerializedName("pbl")
    val probability: Int? = null,

    @SerializedName("si")
    val safeInterval: Int? = null,

    @SerializedName("le")
    val levelEvery: Int? = null,

    @SerializedName("lep")
    val levelEveryScope: Int? = null,

    @SerializedName("ls")
    val levelStart: Int? = null,

    @SerializedName("rls")
    val rwLevelSkip: Int? = null,
)
