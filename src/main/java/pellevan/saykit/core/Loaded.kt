/*
 * Successful load outcome holding ad info; isLiveFetch defaults to false.
 */
package pellevan.saykit.core

internal data class Loaded(
    @JvmField
    val adInfo: AdInfo,
    val isLiveFetch: Boolean = false,
) : ConsentMarker
