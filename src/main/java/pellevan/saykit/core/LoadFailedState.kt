/*
 * Immutable record of a failed load: the error, how long loading took, fetch-completion and
 * live-fetch flags, and extra error detail.
 */
package pellevan.saykit.core

import kotlin.time.Duration

internal data class LoadFailedState(
    @JvmField
    val error: AdError3,
    val loadingTime: Duration,
    val isFetchCompleted: Boolean,
    val isLiveFetch: Boolean,
    val extra: AdErrorExtra,
) : ConsentMarker {
    /**
     * Prints with the prefix "LoadFailed" instead of the class name.
     */
    override fun toString(): String =
        "LoadFailed(error=" + error + ", loadingTime=" + loadingTime + ", isFetchCompleted=" + isFetchCompleted +
            ", isLiveFetch=" + isLiveFetch + ", extra=" + extra + ")"
}
