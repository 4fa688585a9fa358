/*
 * Records a failed ad display: error, ad info, optional extra details, and the time as a Duration.
 */
package pellevan.saykit.core

import kotlin.time.Duration

internal data class DisplayFailed2(
    @JvmField
    val error: AdError3,
    val adInfo: AdInfo,
    val extra: AdErrorExtra?,
    val at: Duration,
) : ConsentMarker {

    /**
     * The printed name is DisplayFailed, not the class name.
     */
    override fun toString(): String {
        return "DisplayFailed(error=$error, adInfo=$adInfo, extra=$extra, at=$at)"
    }
}
