/*
 * Pairs the ad unit ID of a failed load with its error.
 */
package pellevan.saykit.core

data class LoadError(
    val adUnitId: String,
    @JvmField
    val error: AdError2,
) : NetworkMarker
