package pellevan.saykit.core

/**
 * The mediation replaced an expired ad with a fresh one; oldAdInfo is null when no ad was held.
 */
data class AdReloaded(
    val oldAdInfo: AdInfo?,
    val newAdInfo: AdInfo,
) : ConsentMarker
