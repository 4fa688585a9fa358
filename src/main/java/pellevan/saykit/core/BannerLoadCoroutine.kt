/*
 * Runs an endless banner rotation that sends ad views into a channel producer. It loads both
 * repositories, then repeatedly waits for the coordinator's purchase and banner collection and
 * picks the loaded banner with the highest price per second. It reloads the winner's repository
 * with floors and the other one without. After sending the winner's view, it starts the previous
 * banner's lazy shutdown, emits a shown event and launches observers for the new banner. It then
 * waits until the display duration ends or the coordinator reports the banner invisible.
 */
package pellevan.saykit.core

import android.view.View
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

internal class BannerLoadCoroutine(private val coordinator: AdBannerCoordinator) {
    /**
     * Runs inside a channel producer. Both repositories are first loaded with no floors, then
     * showBanner loops forever, starting with no previous shutdown job.
     */
    suspend fun ProducerScope<View>.invokeSuspend() {
      coordinator.dependencies.getConfigRepository().load(null, null)
      coordinator.dependencies.getAdsRepository().load(null, null)
      showBanner(coordinator, this, null)
    }

    internal companion object {
        /**
         * Returns null when fewer than two banners are loaded. Each price is revenueValue, falling
         * back to revenueAmount. Type 1 takes the larger of the BannerBase and NativeBase prices,
         * and type 2 the smaller. For example, prices 0.4 and 0.7 give 0.7 for type 1 and 0.4 for
         * type 2. Any other type, or a missing price on either side, gives null.
         */
        private fun bannerFloor(coordinator: AdBannerCoordinator, loadedBanners: List<AdBannerView>): Float? {
            if (loadedBanners.size <= 1) return null

            val ads_settings = coordinator.dependencies.getRemoteConfig().config.ads_settings
            val bannerFloor: Float?
            when (ads_settings.banner_floor_type) {
                // max
                1 -> {
                    // Only the first BannerBase and first NativeBase entries count, so bidding
                    // banners never set this floor.
                    val bannerPrice = loadedBanners.find { it.type == AdFormatType.BannerBase }
                        ?.adInfo?.let { (it.revenueValue ?: it.revenueAmount) }
                    val nativePrice = loadedBanners.find { it.type == AdFormatType.NativeBase }
                        ?.adInfo?.let { (it.revenueValue ?: it.revenueAmount) }
                    bannerFloor = if (bannerPrice != null && nativePrice != null) {
                        if (bannerPrice > nativePrice) {
                            bannerPrice.toFloat()
                        } else {
                            nativePrice.toFloat()
                        }
                    } else null
                }
                // min
                2 -> {
                    val bannerPrice = loadedBanners.find { it.type == AdFormatType.BannerBase }
                        ?.adInfo?.let { (it.revenueValue ?: it.revenueAmount) }
                    val nativePrice = loadedBanners.find { it.type == AdFormatType.NativeBase }
                        ?.adInfo?.let { (it.revenueValue ?: it.revenueAmount) }
                    bannerFloor = if (bannerPrice != null && nativePrice != null) {
                        if (bannerPrice > nativePrice) {
                            nativePrice.toFloat()
                        } else {
                            bannerPrice.toFloat()
                        }
                    } else null
                }
                else -> {
                    bannerFloor = null
                }
            }
            return bannerFloor
        }

        /**
         * Each pass waits for both collect calls, then tries to choose a banner; when nothing is
         * loaded it retries after one second.
         */
        suspend fun loadLoop(scope: ProducerScope<View>, coordinator: AdBannerCoordinator): AdBannerCandidate {
            while (true) {
                // awaitAll resumes only after both async children finish, and throws if either of
                // them fails.
                awaitAll(
                    scope.async {
                        coordinator.collectPurchase()
                    },
                    scope.async {
                        coordinator.collectBanner()
                    }
                )
                val result = chooseAndLoad(coordinator)
                if (result != null) return result
                delay(1.seconds)
            }
        }

        /**
         * Returns null when none of the four repository slots holds a banner. Otherwise each
         * loaded banner becomes a candidate paired with a duration. Native types use the native
         * refresh timeout and every other type uses the web timeout. The candidate with the
         * highest price per second wins.
         */
        suspend fun chooseAndLoad(coordinator: AdBannerCoordinator): AdBannerCandidate? {
            if ((coordinator.dependencies.getConfigRepository().getBiddingBanner() == null &&
                 coordinator.dependencies.getConfigRepository().getBaseBanner() == null) &&
                (coordinator.dependencies.getAdsRepository().getBiddingBanner() == null &&
                 coordinator.dependencies.getAdsRepository().getBaseBanner() == null)) {

                coordinator.dependencies.getLogger().logDebug("[AdBannerCoordinator][chooseAndLoad] No loaded banners")
                return null
            }

            // List order is config bidding, config base, ads bidding, ads base; maxByOrNull keeps
            // the first of equal prices, so this order breaks ties.
            val loadedBanners = listOfNotNull(
                coordinator.dependencies.getConfigRepository().getBiddingBanner(),
                coordinator.dependencies.getConfigRepository().getBaseBanner(),
                coordinator.dependencies.getAdsRepository().getBiddingBanner(),
                coordinator.dependencies.getAdsRepository().getBaseBanner())

            val adsSettings = coordinator.dependencies.getRemoteConfig().config.ads_settings
            val base = coordinator.getNativeRefreshTimeout(adsSettings)
            val bidding = coordinator.getWebRefreshTimeout(adsSettings)

            val candidates = loadedBanners.map {
                AdBannerCandidate(
                    it,
                    when (it.type) {
                        AdFormatType.NativeBase, AdFormatType.NativeBidding -> base
                        else -> bidding
                    })
            }

            val best = candidates.maxByOrNull { it.getPricePerSecond() }

            if (best == null) {
                return null
            }

            coordinator.dependencies.getLogger().logDebug("[AdBannerCoordinator][chooseAndLoad] type=" + best.banner.type + ", network=" + best.banner.adInfo.networkName + ", revenue=" + best.getPricePerSecond())

            if (candidates.size > 1) {
                // Emitted only when there are at least two candidates. The first value is 1 for a
                // native winner and 0 otherwise. Any banner type missing from the candidates is
                // reported as -1.0.
                coordinator.events.emit(ResultGroup(
                    if (best.banner.type == AdFormatType.NativeBase || best.banner.type == AdFormatType.NativeBidding) 1 else 0,
                    listOf(
                        candidates.find { it.banner.type == AdFormatType.NativeBidding }?.getPricePerSecond() ?: -1.0,
                        candidates.find { it.banner.type == AdFormatType.NativeBase }?.getPricePerSecond() ?: -1.0
                    ),
                    listOf(
                        candidates.find { it.banner.type == AdFormatType.BannerBidding }?.getPricePerSecond() ?: -1.0,
                        candidates.find { it.banner.type == AdFormatType.BannerBase }?.getPricePerSecond() ?: -1.0
                    )))
            }

            val bannerFloor = bannerFloor(coordinator, loadedBanners)

            // A non-positive banner_floor_coef counts as unset. A non-null floorCoefficient from
            // app state, read under its lock, takes precedence. For example, coef 0.0 with no
            // override gives a null floor, while coef 0.5 with an override of 0.8 gives 0.8.
            var remoteFloorValue = coordinator.dependencies.getRemoteConfig().config.ads_settings.banner_floor_coef
            val value = if (remoteFloorValue > 0.0f) remoteFloorValue else null
            val appState = coordinator.dependencies.getAppState()
            val floorOverride = synchronized(appState.lock) { appState.floorCoefficient }
            val floor = floorOverride ?: value

            val isNative = best.banner.type == AdFormatType.NativeBase || best.banner.type == AdFormatType.NativeBidding
            // The config repository is reloaded with floors for a native winner, and the ads
            // repository otherwise. It receives the winner's ad unit id before load.
            val bannerMgr =
                if (!isNative) {
                    coordinator.dependencies.getAdsRepository()
                } else {
                    coordinator.dependencies.getConfigRepository()
                }
            // The winner is flagged as an extra load only when this repository holds both a
            // bidding and a base banner, checked before it reloads.
            best.banner.setExtraLoad(bannerMgr.getBiddingBanner() != null && bannerMgr.getBaseBanner() != null)
            bannerMgr.setAdUnitId(best.banner.adInfo.adUnitId)
            bannerMgr.load(bannerFloor, floor)

            // the other repository is reloaded without floors
            val otherMgr =
                if (!isNative) {
                    coordinator.dependencies.getConfigRepository()
                } else {
                    coordinator.dependencies.getAdsRepository()
                }
            otherMgr.load(null, null)
            return best
        }

        /**
         * Each pass of the loop shows one banner and then keeps that banner's lazy shutdown job.
         * The next pass starts that job only once it has its own winner, so the old banner stays
         * up until a replacement view is sent.
         */
        suspend fun showBanner(coordinator: AdBannerCoordinator, scope: ProducerScope<View>, previousShutdown: Job?) {
            // Holds the shutdown job of the banner currently shown; it is null on the first pass.
            var previous = previousShutdown
            while (true) {
                val winner = loadLoop(scope, coordinator)
                // The counter rises for every winner while the user is not premium.
                if (!coordinator.dependencies.getNoAdsState().isPremium.value) {
                    coordinator.failedCount++
                }
                val banner = winner.banner
                val duration = winner.duration

                scope.send(banner.view)

                // stops the previously shown banner
                previous?.start()
                // The event reuses the winner's chosen duration together with the floor data
                // stored on the banner itself.
                coordinator.events.emit(
                    AdShownEvent(
                        duration,
                        banner.adInfo,
                        banner.floor,
                        banner.type,
                        banner.floorIndex,
                        banner.floorCoefficient,
                        banner.isExtraLoad,
                        banner.requestId
                    )
                )

                // The three observers run in the producer scope and are handed to the lazy
                // shutdown job, which starts on the next pass.
                val stateJob = scope.launch {
                    coordinator.observeBannerState(banner)
                }
                val purchaseJob = scope.launch {
                    coordinator.observePurchaseState(banner)
                }
                val eventsJob = scope.launch {
                    coordinator.observeBannerEvents(banner)
                }
                // started when the next banner is shown
                val shutdownJob = scope.launch(start = CoroutineStart.LAZY) {
                    coordinator.shutdownBanner(stateJob, purchaseJob, eventsJob, banner)
                }

                // wait until the display time runs out or the coordinator signals
                merge(
                    flow {
                        delay(duration)
                        emit(Unit)
                    },
                    flow<Unit> {
                        // Completes on the first false value of isBannerVisible. Because
                        // merge(...).first() stops at the earlier signal, the timer and this wait
                        // cancel each other.
                        coordinator.isBannerVisible.first { !it }
                        emit(Unit)
                    }
                ).first()

                // The new banner's shutdown is kept for the next pass rather than started here, so
                // it keeps being observed until it is replaced.
                previous = shutdownJob
            }
        }
    }
}
