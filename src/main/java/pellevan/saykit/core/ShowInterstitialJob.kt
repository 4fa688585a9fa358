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

/**
 * The presenter's preload job for an ad of a row (launched while the multi-ad UI is on): lays the
 * "ad n of m" counter over the ad once its activity comes up (showInterstitial).
 */
internal class ShowInterstitialJob(
    private val ad: AdInfo,
    private val presenter: AdFullscreenPresenter,
) : suspend (CoroutineScope) -> Unit {
    /** As the presenter launches it (the continuation argument is the compiler's, unused). */
    constructor(ad: AdInfo, presenter: AdFullscreenPresenter, continuation: kotlin.coroutines.Continuation<*>?) : this(ad, presenter)

    override suspend fun invoke(scope: CoroutineScope) = scope.showInterstitial(ad, presenter)
}
