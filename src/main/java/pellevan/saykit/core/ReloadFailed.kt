package pellevan.saykit.core

/**
 * A held ad failed to reload: it was dropped, so the unit has no ad any more.
 */
data class ReloadFailed(
    @JvmField
    val error: AdError3,
    val oldAdInfo: AdInfo,
) : ConsentMarker
