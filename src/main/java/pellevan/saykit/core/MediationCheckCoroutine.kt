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

/**
 * One check of the external loads for the ad the base round loaded, as RetryWithBackoff runs it
 * until it passes. The holder keeps, across the checks of one run, whether a check has run (the
 * later ones are retries after an error).
 */
internal class MediationCheckCoroutine(
    private val owner: FullscreenLoadController,
    private val fetchId: Int,
    private val targetAd: AdInfo,
    private val holder: Ref.ObjectRef<Any?>,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        val state = Ref.BooleanRef()
        state.element = holder.element == true
        try {
            return owner.checkMediation(fetchId, targetAd, state)
        } finally {
            holder.element = state.element
        }
    }
}
