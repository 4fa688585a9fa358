/*
 * Holds an ad together with the time it was clicked; equality and hashing use both fields, so
 * identical click events match in sets and map keys.
 */
package pellevan.saykit.core

import kotlin.time.Duration

internal class AdClicked(@JvmField val ad: AdInfo2, val at: Duration) : ConsentMarker {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdClicked) return false

		if (ad != other.ad) return false
		if (at != other.at) return false

		return true
	}

	override fun hashCode(): Int {
		var result = ad.hashCode()
		result = 31 * result + at.hashCode()
		return result
	}

	override fun toString(): String {
		return "Clicked(ad=$ad, at=$at)"
	}
}
