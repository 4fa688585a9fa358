/*
 * Event that pairs the AdInfo from before a reload, possibly null, with its replacement.
 */
package pellevan.saykit.core

internal data class AdReloadedEvent(
    val oldAdInfo: AdInfo?,
    @JvmField
    val newAdInfo: AdInfo,
) : ConsentMarker {
    override fun toString(): String = "Reloaded(oldAdInfo=$oldAdInfo, newAdInfo=$newAdInfo)"
}
