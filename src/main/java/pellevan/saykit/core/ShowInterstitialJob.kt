package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.showInterstitial(ad: AdInfo, presenter: AdFullscreenPresenter) {
    // Returns without an overlay if the ad is not in a group or the presenter has no ads. For
    // example, indexInGroup 2 gives nextAdNumber 3.
    val nextIndex = (ad.multiAdInfo ?: return).indexInGroup + 1
    val totalCount = (presenter.ads ?: return).size

    // Loading starts before the indicator is shown, so both run at once.
    val loadJob = async { presenter.awaitFirstAd() }

    val indicatorJob = async { presenter.showIndicator() }
    indicatorJob.await()

    val adapterInfo = loadJob.await()

    presenter.dependencies.adapterRegistry.showOverlay(
        activity = adapterInfo,
        nextAdNumber = nextIndex,
        numberOfAdsInRow = totalCount,
    )
}
