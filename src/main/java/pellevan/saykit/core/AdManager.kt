/*
 * Starts ad mediation and holds back ad calls until that start-up has finished. When the remote
 * lazy flag is on, initialize launches initInternal in a detached job; otherwise it runs it
 * inline. initInternal loads the mediation groups from the remote config, then sets the
 * initialized flag. It then starts the banner, applies any banner call that arrived early, wires
 * the interstitial and rewarded loaders and starts in-play ads. Every public ad call checks the
 * initialized flag first, and offer tracking reads the fullscreen manager's shared clock.
 */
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
import pellevan.saykit.core.BooleanFlags.isTrue
import pellevan.shared.util.trimOrNullIfBlank
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal class AdManagerImpl(
    val dependencies: AdManagerHost,
) : ImpressionMarker, AdManagerHost by dependencies {
    /**
     * Only initInternal sets this, to true, and only after every mediation group has loaded.
     * ensureInitialized and the banner calls read it.
     */
    private val initialized = MutableStateFlow(false)
    /**
     * Null means no banner call is waiting. Only the last call before init counts: show then hide
     * leaves false, so the banner is hidden once init finishes.
     */
    private var pendingBannerVisible: Boolean? = null
    /**
     * Kept so that repeated lazy initialize calls do not launch a second init while one is still
     * running.
     */
    private var mediationJob: Job? = null

    suspend fun initialize() {
        // This guard only passes after a finished init, because the flag is set at the end of
        // initInternal.
        if (initialized.value) {
            return
        }
        // Starts collecting lifecycle events in the shared scope, with no action for each event.
        lifecycle.events.onEach { }.launchIn(scope)
        // With lazy mediation the initialization runs in its own job and this call returns at once.
        if (isTrue(remoteConfig.config.runtime.sk_lazy_mediation)) {
            // A finished job allows a new launch. So if a lazy init returned false, for example on
            // an empty config, calling initialize again retries it.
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
        // Flattens all groups and keeps each mediation type once, even if it appears in several
        // groups.
        val mediationTypes = ItemsParser.parsedItems(remoteConfig.config.ads_settings.mediation)
            ?.flatten()
            ?.map { it.type }
            ?.distinct()
        if (mediationTypes.isNullOrEmpty()) {
            logger.logWarning("[AdManager][showMediationDebugger] No mediation config found.")
            return
        }
        for (type in mediationTypes) {
            mediationRegistry.resolveSource(type).awaitReady()
            // Each type adds one second, so three types take at least three seconds in total.
            delay(1000L)
        }
    }

    private suspend fun initInternal(): Boolean {
        val mediations = ItemsParser.parsedItems(remoteConfig.config.ads_settings.mediation)
        logger.logDebug("[AdManager][initInternal] mediationMatrix=$mediations")
        if (mediations.isNullOrEmpty()) {
            eventsTracker.track(
                "sk_error",
                extra = "[AdManager][initInternal] can't initialize mediation with empty config",
            )
            return false
        }
        // Groups run in order, and the sources inside one group load in parallel. awaitAll waits
        // for the whole group before the next starts. If any load throws, awaitAll rethrows and
        // the initialized flag stays false.
        for (m in mediations) {
            if (m.isEmpty()) continue

            m.map { mediation ->
                scope.async { mediationRegistry.resolveSource(mediation.type).loadWithParams(mediation.settings) }
            }.awaitAll()
        }
        // This is set before the banner and fullscreen setup below, so showBanner and hideBanner
        // calls from now on go straight to bannerManager.
        initialized.value = true
        logger.logDebug("[AdManager][initInternal] Mediations initialized")

        val bannerController = bannerManager
        val sayKitConfig: SayKitConfig = dependencies.sayKitConfig
        // The banner starts only when neither the local disableBanner setting nor the remote
        // banner_disabled flag is true.
        if (!sayKitConfig.disableBanner) {
            if (!isTrue(remoteConfig.config.ads_settings.banner_disabled)) {
                scope.launch { bannerController.start(sayKitConfig) }
            }
        }
        // The field is cleared before it is applied, so a stored call takes effect once.
        pendingBannerVisible?.let {
            logger.logDebug("[AdManager][initInternal] Apply pending banner call: visible=$it")
            pendingBannerVisible = null
            if (it) {
                bannerManager.show()
            } else {
                bannerManager.hide()
            }
        }

        val fullscreenController = fullscreenAdManager
        val showTimer = fullscreenController.context.showTimer()
        // Moves the show timer's start to the current time, so it counts from the end of mediation
        // init.
        showTimer.startedAt = showTimer.context.currentDuration.value
        // The event collector for each loader is launched in the fullscreen scope before that
        // loader's first fetch is started.
        fullscreenController.context.interstitialAdLoader().events
            .onEach { fullscreenController.onInterstitialEvent(it) }
            .launchIn(fullscreenController.context.scope())
        fullscreenController.fetchInterstitial(true, false, null)
        fullscreenController.context.rewardedAdLoader().events
            .onEach { fullscreenController.onRewardedEvent(it) }
            .launchIn(fullscreenController.context.scope())
        fullscreenController.fetchRewarded(true, false, null)

        val inPlayController = inPlayManager.dependencies.controller
        // In-play ads start only when the config has an inplay_id.
        if (inPlayController.host.settings().config.ads_settings.inplay_id != null) {
            inPlayController.host.scope.launch { inPlayController.start(inPlaySource()) }
        }

        return true
    }

    /**
     * Returns the initialized flag. When it is false, it logs a warning that names the caller's
     * tag.
     */
    private fun ensureInitialized(tag: String): Boolean {
        if (initialized.value) {
            return true
        }
        logger.logWarning("[AdManager][$tag] Mediation not initialized yet. Ignoring call.")
        return false
    }

    /** SayKit's guard before each ad call: false (the call is logged and ignored) until init has finished. */
    fun checkReady(tag: String): Boolean = ensureInitialized(tag)

    /**
     * Before mediation is initialized a show request is only saved as pendingBannerVisible and
     * applied once init finishes.
     */
    fun showBanner() {
        logger.logDebug("[AdManager][showBanner]")
        if (!initialized.value) {
            logger.logDebug("[AdManager][showBanner] Save pending call, since mediation not initialized")
            pendingBannerVisible = true
            return
        }
        bannerManager.show()
    }

    fun hideBanner() {
        logger.logDebug("[AdManager][hideBanner]")
        if (!initialized.value) {
            logger.logDebug("[AdManager][hideBanner] Save pending call, since mediation not initialized")
            pendingBannerVisible = false
            return
        }
        bannerManager.hide()
    }

    /** The game offered an interstitial at a place: tracked with whether one is loaded (1 or 0). */
    fun trackInterstitialOffer(place: String?, extra: String?) {
        if (!ensureInitialized("trackInterstitialOffer")) {
            return
        }
        // Records whether an interstitial was loaded at the moment the game offered one.
        val loaded = fullscreenAdManager.context.interstitialAdLoader().isReady()
        eventsTracker.track("interstitial_offer", param1 = if (loaded) 1L else 0L, extra = place.trimOrNullIfBlank, extra2 = extra.trimOrNullIfBlank)
    }

    private companion object {
        /**
         * A place with the cooldown on is tracked at most once in any window this long.
         */
        val REWARDED_OFFER_COOLDOWN = 5.seconds
    }

    /** When each rewarded place was last offered, for the cooldown. */
    private val rewardedOffers = HashMap<String?, Duration>()

    /**
     * The game offered a rewarded ad at a place: tracked with whether the place may show one now
     * and whether one is loaded (1 or 0). With the cooldown on, a place is tracked at most once
     * per REWARDED_OFFER_COOLDOWN.
     */
    fun trackRewardedOffer(place: String?, extra: String?, useCooldown: Boolean) {
        if (!ensureInitialized("trackRewardedOffer")) {
            return
        }
        // Null and blank places both become the null key, so all unnamed offers share one cooldown
        // entry.
        val ad = place.trimOrNullIfBlank
        val now = fullscreenAdManager.context.currentDuration.value
        val last = rewardedOffers[ad]
        // Example with the cooldown on: a place tracked at 10 s is skipped at 13 s, because 3 s is
        // less than 5 s, and tracked again at 15 s. With the cooldown off every call is tracked
        // and the stored time is reset.
        if (last == null || !useCooldown || now - last >= REWARDED_OFFER_COOLDOWN) {
            // The time is stored first, so the cooldown still starts if a step below throws.
            rewardedOffers[ad] = now
            val available = fullscreenAdManager.checkRewardedAvailability(ad) is RewardedReady
            val loaded = fullscreenAdManager.context.rewardedAdLoader().isReady()
            eventsTracker.track(
                "rewarded_offer",
                param1 = if (available) 1L else 0L,
                param2 = if (loaded) 1L else 0L,
                extra = ad,
                extra2 = extra.trimOrNullIfBlank,
            )
        }
    }
}
