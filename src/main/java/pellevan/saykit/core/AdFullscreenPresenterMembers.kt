package pellevan.saykit.core

import kotlinx.coroutines.Job

/** The presenter's state: the load controller of its format, which shows the ads. */
internal val AdFullscreenPresenter.loadController: FullscreenLoadController
    get() = state as FullscreenLoadController

/** The load controller, under the name the load-event step reads. */
internal val AdFullscreenPresenter.loader: FullscreenLoadController get() = loadController

/** The job that waits for the shown ad of a row to close and shows the next one (checkStatusJob). */
internal var AdFullscreenPresenter.pendingShowJob: Job?
    get() = checkStatusJob
    set(value) {
        checkStatusJob = value
    }

/** The job that lays the "ad n of m" counter over the shown ad of a row (preloadJob). */
internal var AdFullscreenPresenter.pendingPreloadJob: Job?
    get() = preloadJob
    set(value) {
        preloadJob = value
    }

/** Shows an ad through the load controller (its loader shows it with the reason and the placement). */
internal suspend fun FullscreenLoadController.load(ad: AdInfo, reason: PurchaseSortMode, placement: String) =
    showAd(ad, reason, placement)

/**
 * Keeps the game covered while a row of ads is on (the cover is laid once; a next ad of the row
 * finds it there).
 */
internal suspend fun AdFullscreenPresenter.showIndicator() {
    (dependencies.adapterRegistry as? AdFullscreenOverlayController)?.showOverlayWhenReady()
}

/**
 * One event of the load controller while [ad] of a row is shown: when that ad closes or fails to
 * show, the next ad of the row is shown, or the row ends (NextAdUnitCollector); other events and
 * other ad units' events are passed over.
 */
internal suspend fun AdFullscreenPresenter.onLoadEvent(
    event: ConsentMarker,
    ad: AdSelection,
    reason: PurchaseSortMode,
    placement: String,
    onResult: (AdSelection) -> Unit,
) {
    val adInfo = when (event) {
        is AdHidden -> event.adInfo
        is DisplayFailed2 -> event.adInfo
        else -> return
    }
    if (adInfo.ad.adUnitId != ad.adInfo.ad.adUnitId) return
    @Suppress("UNCHECKED_CAST")
    NextAdUnitCollector(ad, this, reason, placement, onResult as (Any?) -> Any?).emit(event)
}
