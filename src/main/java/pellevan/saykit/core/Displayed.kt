package pellevan.saykit.core

import kotlin.time.Duration

/**
 * As a data class, two values are equal only when both the ad and the duration match.
 */
internal data class Displayed(val ad: Ad, val duration: Duration): NetworkMarker
