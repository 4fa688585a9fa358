package pellevan.saykit.core

/**
 * Applies the config's placement control and placement config to the ad placements.
 */
internal fun interface PlacementManager {
    fun apply(placementControl: Int?, placementConfig: AdPlacementConfig?)
}
