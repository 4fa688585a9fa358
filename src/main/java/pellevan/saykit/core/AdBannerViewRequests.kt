package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The banner's placement: the id its request carried. */
internal val AdBannerView.placement: String? get() = placementId

/** The ad unit of the banner's ad. */
internal val AdBannerView.adUnit: String? get() = adInfo.adUnitId

/** The mediation the banner's ad came from. */
internal val AdBannerView.network: MediationType? get() = adInfo.network

/** The creative of the banner's ad. */
internal val AdBannerView.creativeId: String? get() = adInfo.creativeId

/** The ad format of the banner's ad. */
internal val AdBannerView.format: String? get() = adInfo.adFormat

/** The banner's state changes (its state flow). */
@Suppress("UNCHECKED_CAST")
internal fun AdBannerView.stateFlow(): Flow<Any?> = stateFlow as Flow<Any?>

/**
 * The banner's state changes, each with the settings it was loaded with (CollectFlowTask builds
 * its requests from them).
 */
internal fun AdBannerView.events(): Flow<Pair<AdState, AdSettings>> = stateFlow().filterNotNull().map {
    AdState(it) to BannerLoadSettings(floor, floorIndex, floorCoefficient, isExtraLoad)
}
