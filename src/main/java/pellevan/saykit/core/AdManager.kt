package pellevan.saykit.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitConfig

internal class AdManager(
    host: DependencyContainer,
) : ImpressionMarker, AppComponent by host {
    /**
     * Set only after every mediation group has initialized. The guard in initialize and
     * ensureInitialized both read it.
     */
    private val initialized = MutableStateFlow(false)
    private var pendingBannerVisible: Boolean? = null
    private var mediationJob: Job? = null

    override suspend fun initialize() {
        if (initialized.value) {
            return
        }
        lifecycle.events.onEach { }.launchIn(scope)
        // With lazy mediation the initialization runs in its own job and this call returns at once.
        if (isTrue(remoteConfig.config.runtime.sk_lazy_mediation)) {
            // Repeated calls while a lazy init is still running don't start a second one.
            if (mediationJob?.isActive != true) {
                mediationJob = launchDetached { initInternal() }
            }
            return
        }
        initInternal()
    }

    suspend fun showMediationDebugger() {
        if (!ensureInitialized("showMediationDebugger")) {
            return
        }
        // Groups are flattened and deduplicated so each mediation type's debugger opens once.
        val mediationTypes = MediationConfigParser.parsedItems(remoteConfig.config.ads_settings.mediation)
            ?.flatten()
            ?.map { it.type }
            ?.distinct()
        if (mediationTypes.isNullOrEmpty()) {
            logger.warning("[AdManager][showMediationDebugger] No mediation config found.")
            return
        }
        for (type in mediationTypes) {
            mediationRegistry.mediationFor(type).showDebugger()
            // Debuggers for different mediation types are opened one second apart.
            delay(1000L)
        }
    }

    /**
     * Returns false on a null or empty config without setting initialized.
     */
    private suspend fun initInternal(): Boolean {
        val mediations = MediationConfigParser.parsedItems(remoteConfig.config.ads_settings.mediation)
        logger.info("[AdManager][initInternal] mediationMatrix=$mediations")
        if (mediations.isNullOrEmpty()) {
            eventsTracker.track(
                "sk_error",
                extra = "[AdManager][initInternal] can't initialize mediation with empty config",
            )
            return false
        }
        // Groups run in order. Mediations inside a group initialize in parallel, and the next
        // group waits for all of them. If any fails, awaitAll throws and initialized stays false.
        for (m in mediations) {
            if (m.isEmpty()) continue

            m.map { mediation ->
                scope.async { mediationRegistry.mediationFor(mediation.type).initialize() }
            }.awaitAll()
        }
        initialized.value = true
        logger.info("[AdManager][initInternal] Mediations initialized")

        val bannerController = bannerAds as BannerAdController
        val sayKitConfig: SayKitConfig = bannerController.host.sayKitConfigHolder.config
        if (!sayKitConfig.disableBanner) {
            bannerController.host.layoutState.changes
                .onEach { bannerController.refresh() }
                .launchIn(bannerController.host.scope)
            // StateFlow replays its current value, so drop(1) reacts only to later changes.
            bannerController.host.visibilityState.state.drop(1)
                .onEach { bannerController.onVisibilityChanged(it) }
                .launchIn(bannerController.host.scope)
            bannerController.host.networkState.state.drop(1)
                .onEach { bannerController.onNetworkChanged(it) }
                .launchIn(bannerController.host.scope)
            if (!isTrue(bannerController.host.remoteConfig.config.ads_settings.banner_disabled)) {
                bannerController.host.scope.launch { bannerController.start(sayKitConfig) }
            }
        }
        // A show or hide requested before init is applied now. It is cleared first so it runs
        // once.
        pendingBannerVisible?.let {
            logger.info("[AdManager][initInternal] Apply pending banner call: visible=$it")
            pendingBannerVisible = null
            if (it) {
                bannerAds.show()
            } else {
                bannerAds.hide()
            }
        }

        val fullscreenController = fullscreenAds as FullscreenAdController
        val showTimer = fullscreenController.host.showTimer as ShowTimer
        // The show timer counts from the moment mediation finished initializing.
        showTimer.startedAt = showTimer.host.currentDuration.value
        fullscreenController.host.interstitialLoader.events
            .onEach { fullscreenController.onInterstitialLoaderEvent(it) }
            .launchIn(fullscreenController.host.scope)
        val interstitialHub = fullscreenController.host.adEvents as AdEventsHub
        interstitialHub.interstitialEvents.asSharedFlow()
            .onEach { fullscreenController.onInterstitialEvent(it) }
            .launchIn(fullscreenController.host.scope)
        // The first interstitial load is requested after its event collectors have been launched.
        fullscreenController.loadInterstitial(true, false, null)
        fullscreenController.host.rewardedLoader.events
            .onEach { fullscreenController.onRewardedLoaderEvent(it) }
            .launchIn(fullscreenController.host.scope)
        val rewardedHub = fullscreenController.host.adEvents as AdEventsHub
        rewardedHub.rewardedEvents.asSharedFlow()
            .onEach { fullscreenController.onRewardedEvent(it) }
            .launchIn(fullscreenController.host.scope)
        fullscreenController.loadRewarded(true, false, null)

        val inPlayController = inPlayAds as InPlayAdController
        // In-play ads are wired only when an in-play id is configured.
        if (inPlayController.host.remoteConfig.config.ads_settings.inplay_id != null) {
            inPlayController.host.inPlayState.placements
                .onEach { inPlayController.onPlacementChanged(it) }
                .launchIn(inPlayController.host.scope)
            inPlayController.host.networkState.state.drop(1)
                .onEach { inPlayController.onNetworkChanged(it) }
                .launchIn(inPlayController.host.scope)
            inPlayController.host.scope.launch { inPlayController.start() }
        }

        return true
    }

    /**
     * Logs the ignored call and returns false until init has finished.
     */
    private fun ensureInitialized(tag: String): Boolean {
        if (initialized.value) {
            return true
        }
        logger.warning("[AdManager][$tag] Mediation not initialized yet. Ignoring call.")
        return false
    }
}
