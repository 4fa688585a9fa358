/*
 * On each consent marker, moves a fullscreen session from the current ad of a multi-ad group to
 * the next ad in the session's list, matching ads by ad unit id. Single ads are ignored. At the
 * group's last index, or when there is no next ad, it awaits and shows the overlay and clears the
 * session's ads and pending jobs. Otherwise it shows the next ad with the same placement, id and
 * callback.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class NextAdUnitCollector(
    private val adapter: AdSelection,
    private val session: AdFullscreenPresenter,
    private val placement: PurchaseSortMode,
    private val placementId: String,
    private val callback: Function1<Any?, Any?>,
) :
    FlowCollector<ConsentMarker> {
    override suspend fun emit(value: ConsentMarker) {
        val adInfo = adapter.adInfo
        if (adInfo.multiAdInfo == null) {
            return
        }

        // Null when the session has no ads; if no ad unit id matches, index -1 yields the list's
        // first ad.
        val nextAd = session.ads
            ?.indexOfFirst { it.adInfo.ad.adUnitId == adInfo.ad.adUnitId }
            ?.let { index ->
                session.ads?.getOrNull(index + 1)
            }

        val multiAdInfo = adapter.adInfo.multiAdInfo
        // Example: with three group types, index 2 is last, so the session ends even if the list
        // has more ads.
        if ((multiAdInfo != null && multiAdInfo.indexInGroup == multiAdInfo.groupTypes.size - 1) || nextAd == null) {
            session.dependencies.adapterRegistry.awaitAndShowOverlay()
            session.ads = null
            session.pendingShowJob?.cancel()
            session.pendingShowJob = null
            session.pendingPreloadJob?.cancel()
            session.pendingPreloadJob = null

        } else {
            session.showAd(nextAd, placement, placementId, callback)
        }
    }
}
