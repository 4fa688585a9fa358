package pellevan.saykit.core

import kotlin.jvm.internal.Ref

private suspend fun FullscreenLoadController.checkMediation(
    floor: Int,
    targetAd: AdInfo,
    state: Ref.BooleanRef
): Boolean {
    // External loading is off only during both loads; finally re-enables it on failure or
    // cancellation.
    try {
        isExternalLoadingDisabled = true
        val all = getAllLoadedAds()
        val otherAds = extraLoadAdsController.takeIf { it.canLoadAd(all) }
            ?.loadAd(floor)
        val otherAdsController = secondaryLoadAdsController
        // Loaded ads are re-read so results of the extra load count.
        val canLoad = otherAdsController.canLoadAd(getAllLoadedAds(), targetAd, state.element)
        val ads1 = otherAdsController.takeIf { canLoad }
            ?.load(floor, targetAd, state.element)
        state.element = true
        // Fails when a controller that was able to load returned nothing
        return !((otherAds == null && extraLoadAdsController.canLoadAd(all))
                || (ads1 == null && canLoad))
    } finally {
        isExternalLoadingDisabled = false
    }
}
