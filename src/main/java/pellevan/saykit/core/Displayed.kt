/*
 * Immutable record pairing an ad with a duration, tagged NetworkMarker.
 */
package pellevan.saykit.core

import kotlin.time.Duration

internal data class Displayed(@JvmField val ad: Ad, @get:JvmName("getDuration") val duration: Duration): NetworkMarker
