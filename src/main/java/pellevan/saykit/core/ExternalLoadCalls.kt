package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance

/**
 * The names the load controller's external loads (MediationCheckCoroutine, RetryWithBackoff) and
 * its event forwarding (CollectStateFlow, CollectStateFlowCoroutine) read the controller and its
 * adapters under; each is the built member it names.
 */

/** Set while the external loads run: loadExternalLoaders leaves the running job alone. */
internal var FullscreenLoadController.isExternalLoadingDisabled: Boolean
    get() = externalLoadingDisabled
    set(value) {
        externalLoadingDisabled = value
    }

/** The loaded ads of all its loaders. */
internal fun FullscreenLoadController.getAllLoadedAds(): List<AdInfo> = allLoadedAds

/** The lite loader, which loads beside the post-bidding one. */
internal val FullscreenLoadController.extraLoadAdsController: AdLiteLoaderAdapter get() = extraLoaders

/** The post-bidding loader. */
internal val FullscreenLoadController.secondaryLoadAdsController: PostBiddingLoaderAdapter get() = secondaryLoaders

/** The lite loader, whose units' events the controller passes on. */
internal val FullscreenLoadController.source: AdLiteLoaderAdapter get() = extraLoaders

/** The lite units' events (load results, displays, clicks, revenue). */
internal val AdLiteLoaderAdapter.extraLoaders: Flow<ConsentMarker> get() = eventFlow.filterIsInstance<ConsentMarker>()

/** The post-bidding units' events. */
internal val PostBiddingLoaderAdapter.updates: Flow<ConsentMarker> get() = eventChannel

/**
 * Where the post-bidding units' events go: the controller's events, a loaded ad marked as asked
 * for once a load was requested (ResultEmitter).
 */
internal val FullscreenLoadController.newUserIdRequested: FlowCollector<ConsentMarker> get() = ResultEmitter(this)

/** Where the pre-bidding unit's events go (its adapter's event flow). */
internal val PreBiddingLoaderAdapter.eventFlow: FlowCollector<AdioEvent> get() = eventSink
