/*
 * A successful load state pairing the loaded ad with how long loading took, with value equality
 * over both.
 */
package pellevan.saykit.core

import kotlin.time.Duration

class LoadedResult(
    @JvmField
    val ad: Ad,
    @get:JvmName("getDuration")
    val duration: Duration,
) : AdLoadState {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadedResult) return false

        if (ad != other.ad) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ad.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    /**
     * Prints as Loaded, not as the class name.
     */
    override fun toString(): String {
        return "Loaded(ad=$ad, duration=${duration.toString()})"
    }
}
