/*
 * Declares an ad unit's loader: await readiness, then request a banner result.
 */
package pellevan.saykit.core

internal interface AdUnitLoader {
    val adUnitId: String
    suspend fun awaitReady()
    suspend fun requestAd(floor: Float?, marker: SdkMarker2?, customData: String?): BannerLoadResult
}
