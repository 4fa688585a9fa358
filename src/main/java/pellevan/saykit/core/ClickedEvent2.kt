/*
 * A value event for an ad click. Two instances are equal when their ad fields are equal, and the
 * hash and text form come only from that ad.
 */
package pellevan.saykit.core

public class ClickedEvent2(
    public val ad: AdInfo2
) : MarkerInterface {
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickedEvent2) return false
        return this.ad == other.ad
    }

    public override fun hashCode(): Int {
        return ad.hashCode()
    }

    public override fun toString(): String {
        return "Clicked(ad=${ad})"
    }
}
