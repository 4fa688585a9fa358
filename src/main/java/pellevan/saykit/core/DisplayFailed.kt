/*
 * Pairs an ad display error with the ad it concerns.
 */
package pellevan.saykit.core

internal data class DisplayFailed(
    val error: AdError2,
    val ad: MaxAdData
): MarkerInterface
