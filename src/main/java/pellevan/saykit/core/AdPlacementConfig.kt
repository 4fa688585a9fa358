/*
 * Resolves the ad rules for a placement by merging that placement's JSON entry over the shared
 * default rules.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class AdPlacementConfig(
    @SerializedName("dc") val defaultRules: PlacementRules? = null,
    @SerializedName("pc") val placements: Map<String, PlacementRules> = emptyMap(),
) {
    // Each value comes from the placement's rules first, then from the default rules.
    fun forPlacement(key: String): PlacementRules {
        // An unknown key gives null here, so every field comes from the defaults alone.
        val pc = placements[key]
        val dc = defaultRules
        // Probability falls back to 100 when neither set gives it. safeInterval is raised to at
        // least 5, so 3 becomes 5, while null stays null.
        return PlacementRules(
            probability = pc?.probability ?: dc?.probability ?: 100,
            safeInterval = (pc?.safeInterval ?: dc?.safeInterval)?.coerceAtLeast(5),
            levelEvery = pc?.levelEvery ?: dc?.levelEvery,
            levelEveryScope = pc?.levelEveryScope ?: dc?.levelEveryScope,
            levelStart = pc?.levelStart ?: dc?.levelStart,
            rwLevelSkip = pc?.rwLevelSkip ?: dc?.rwLevelSkip,
        )
    }
}
