/*
 * Holds the ad mediation config that is built from the server config and then patched by live
 * config updates. applyServerConfig must run first, because config is lateinit and every other
 * method reads or writes it. Each apply step copies only non-null, non-empty values into the
 * shared mutable config, and reports an event when the new value differs from the old one. Fetch
 * id lists and force-try counts are pushed to four shared flows from coroutines launched on the
 * SDK scope.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pellevan.shared.util.isTablet
import pellevan.shared.util.trimOrNullIfBlank

internal class RemoteConfigStore(
    val dependencies: AppComponent
) : ConsentState, AppDependencies by dependencies {
    /**
     * Reading this before applyServerConfig has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: AdMediationConfig

    /** The config in force, under the name the multi-ad presenter reads. */
    val config2: AdMediationConfig get() = config
    /**
     * None of these flows replays, so a collector that subscribes late misses earlier values. When
     * the one-slot buffer is full, the oldest pending value is dropped rather than suspending the
     * emitter.
     */
    val interstitialEvents = MutableSharedFlow<List<*>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val rewardedEvents = MutableSharedFlow<List<*>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * The two Int flows carry the force-try counts passed to applyForceTry.
     */
    val liteInterstitialEvents = MutableSharedFlow<Int>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val liteRewardedEvents = MutableSharedFlow<Int>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun applyServerConfig(remoteConfig: RemoteConfig2, serverConfig: ServerConfig) {
        // This flag gates every Amazon APS slot id below: when it is off, all of them become null
        // even if the server sent them.
        val enabled = BooleanFlags.isEnabled(serverConfig.amazon_aps_enabled)
        // A tablet uses the leader slot id and any other device uses the plain banner slot id.
        val bannerSlotId = if (isTablet(dependencies.context)) {
            serverConfig.amazon_aps_banner_leader_slot_id
        } else {
            serverConfig.amazon_aps_banner_slot_id
        }
        // Nested mediation items are flattened and only the first entry of each type is kept. A
        // null parse result gives an empty list.
        val mediationDto = ItemsParser.parsedItems(serverConfig.mediation)?.flatten()?.distinctBy { it.type }.orEmpty()
        val mediationTypes = mediationDto.map { it.type }.distinct()

        val interstitialSlotId = if (enabled) serverConfig.amazon_aps_inter_slot_id?.let { trimOrNullIfBlank(it) } else null
        val interstitial = AdUnitConfig(
            amazonApsSlotId = interstitialSlotId,
            isUiEnabled = BooleanFlags.isEnabled(serverConfig.interstitial_ui_enabled),
        )
        val rewardedSlotId = if (enabled) serverConfig.amazon_aps_rewarded_slot_id?.let { trimOrNullIfBlank(it) } else null
        val rewarded = AdUnitConfig(amazonApsSlotId = rewardedSlotId)

        val bannerMediationType = serverConfig.mediation.config?.bannerMediationType
        // Each id goes through trimOrNullIfBlank and entries for which it returns null are
        // dropped. If nothing remains, the list becomes null rather than empty.
        val mediationBannerIds = serverConfig.mediation_banner_ids
            ?.mapNotNull { trimOrNullIfBlank(it) }
            ?.takeIf { it.isNotEmpty() }
        val mediationNativeIds = serverConfig.mediation_native_ids
            ?.mapNotNull { trimOrNullIfBlank(it) }
            ?.takeIf { it.isNotEmpty() }
        val amazonApsBannerSlotId = if (enabled && bannerSlotId != null) trimOrNullIfBlank(bannerSlotId) else null
        val banner = BannerConfig(bannerMediationType, mediationBannerIds, mediationNativeIds, amazonApsBannerSlotId)
        val inPlay = InPlayConfig(serverConfig.inplay_id?.let { trimOrNullIfBlank(it) })

        // Builds a new config object whose constructor receives no values from the previous one,
        // so anything live updates set on the old object is not carried over unless the steps
        // below set it again.
        config = AdMediationConfig(
            mediationTypes,
            emptyList(),
            interstitial,
            rewarded,
            banner,
            inPlay,
            BooleanFlags.isEnabled(remoteConfig.debug_mediation),
            enabled,
            serverConfig.amazon_aps_app_id?.let { trimOrNullIfBlank(it) },
        )

        // These steps run after the assignment because they read config, so their change events
        // compare against the freshly built object.
        serverConfig.srv_interstitial_payload?.let { config.interstitialShow.payload = it }
        serverConfig.srv_rewarded_payload?.let { config.rewardedShow.payload = it }
        updateLoaders(serverConfig.interstitialBaseLoaders, serverConfig.rewardedBaseLoaders)
        applyPreBidState(serverConfig.interstitialPreBiddingLoader, serverConfig.rewardedPreBiddingLoader)
        applyPostBidState(serverConfig.interstitialPostBiddingLoader, serverConfig.rewardedPostBiddingLoader)
        applyLiteState(serverConfig.interstitialLiteLoader)
        applyBannerFloorState(serverConfig.mediation_banner_floor, serverConfig.mediation_native_floor)
        applyNetworkSettings(serverConfig.networkSettings)
    }

    /**
     * With both counts null it returns before emitting or tracking anything. Each non-null count
     * is emitted in its own coroutine, so the order of the two emissions is not fixed. A missing
     * count is tracked as 0: interstitial 3 with rewarded null gives value 3 and extraValue 0.
     */
    fun applyForceTry(params: PostBiddingParams) {
        val interstitialForceTry = params.interstitialForceTry
        val rewardedForceTry = params.rewardedForceTry
        if (interstitialForceTry == null && rewardedForceTry == null) {
            return
        }
        if (interstitialForceTry != null) {
            dependencies.sayKitScope.launch { liteInterstitialEvents.emit(interstitialForceTry) }
        }
        if (rewardedForceTry != null) {
            dependencies.sayKitScope.launch { liteRewardedEvents.emit(rewardedForceTry) }
        }
        dependencies.sayKitReporter.track(
            "sk_post_bid_force_try",
            value = interstitialForceTry ?: 0,
            extraValue = rewardedForceTry ?: 0,
        )
    }

    /**
     * Patches the existing config in place instead of rebuilding it, so it needs applyServerConfig
     * to have run first.
     */
    fun applyRemoteConfig(remoteConfig: LiveConfig) {
        remoteConfig.interstitialFloorPayload?.let { config.interstitialShow.payload = it }
        remoteConfig.rewardedFloorPayload?.let { config.rewardedShow.payload = it }
        updateLoaders(remoteConfig.interstitialBaseLoaders, remoteConfig.rewardedBaseLoaders)
        applyPreBidState(remoteConfig.interstitialPreBiddingLoader, remoteConfig.rewardedPreBiddingLoader)
        applyPostBidState(remoteConfig.interstitialPostBiddingLoader, remoteConfig.rewardedPostBiddingLoader)
        applyLiteState(remoteConfig.interstitialLiteLoader)
        applyBannerFloorState(remoteConfig.bannerFloors, remoteConfig.nativeFloors)

        val interstitialFetchIds = remoteConfig.interstitialFetchIds
        val rewardedFetchIds = remoteConfig.rewardedFetchIds
        // Only present lists reach the JSON. If only rewarded ids are given, the data holds just
        // the rew_fetch key.
        if (interstitialFetchIds != null || rewardedFetchIds != null) {
            // The cast requires the reporter to be an EventReporter; any other implementation
            // makes it throw ClassCastException.
            val reporter = dependencies.sayKitReporter as EventReporter
            if (reporter.isEventAllowed("sk_live_fetch", LogLevel.Debug)) {
                val fetchPairs = listOf("int_fetch" to interstitialFetchIds, "rew_fetch" to rewardedFetchIds)
                    .filter { it.second != null }
                val fetchData = if (fetchPairs.isEmpty()) {
                    null
                } else {
                    val json = JsonObject()
                    for ((key, ids) in fetchPairs) {
                        if (ids != null) {
                            json.add(key, sharedGson.toJsonTree(ids, object : TypeToken<List<*>>() {}.type))
                        }
                    }
                    json.toString()
                }
                reporter.trackEvent("sk_live_fetch", data = fetchData)
            }
            // The lists are emitted whether or not the sk_live_fetch event was allowed to be
            // logged.
            interstitialFetchIds?.let {
                dependencies.sayKitScope.launch { interstitialEvents.emit(it) }
            }
            rewardedFetchIds?.let {
                dependencies.sayKitScope.launch { rewardedEvents.emit(it) }
            }
        }
        applyNetworkSettings(remoteConfig.networkSettings)
    }

    /**
     * A null or empty list leaves the current loaders in place. The old values are captured first
     * so that the change event shows the state before and after.
     */
    fun updateLoaders(interstitialLoaders: List<*>?, rewardedLoaders: List<*>?) {
        val currentInterstitial = config.interstitialShow.baseLoaders
        val currentRewarded = config.rewardedShow.baseLoaders
        interstitialLoaders?.takeIf { it.isNotEmpty() }?.let { config.interstitialShow.baseLoaders = it }
        rewardedLoaders?.takeIf { it.isNotEmpty() }?.let { config.rewardedShow.baseLoaders = it }
        // It counts as a change only when a non-empty list differs from the current one. For
        // example, interstitial [a] over a current [a], with an empty rewarded list, gives no
        // change and no event.
        val changed =
            interstitialLoaders != null && interstitialLoaders.isNotEmpty() && interstitialLoaders != currentInterstitial
                || rewardedLoaders != null && rewardedLoaders.isNotEmpty() && rewardedLoaders != currentRewarded
        if (changed) {
            val reporter = dependencies.sayKitReporter as EventReporter
            if (reporter.isEventAllowed("sk_live_ad_unit", LogLevel.Verbose)) {
                // The after side holds the raw arguments, so the side that was not updated appears
                // as null or empty.
                reporter.trackChange(
                    "sk_live_ad_unit",
                    jsonStringOf("interstitial_loaders" to currentInterstitial, "rewarded_loaders" to currentRewarded),
                    jsonStringOf("interstitial_loaders" to interstitialLoaders, "rewarded_loaders" to rewardedLoaders),
                )
            }
        }
    }

    fun applyPreBidState(interstitialState: PreBiddingState?, rewardedState: PreBiddingState?) {
        syncState(
            pendingInterstitial = interstitialState,
            pendingRewarded = rewardedState,
            currentInterstitial = { config.interstitialShow.preBidState },
            currentRewarded = { config.rewardedShow.preBidState },
            setInterstitial = { config.interstitialShow.preBidState = it },
            setRewarded = { config.rewardedShow.preBidState = it },
            eventName = "sk_pre_bid_state",
        )
    }

    fun applyPostBidState(interstitialState: PostBiddingState?, rewardedState: PostBiddingState?) {
        syncState(
            pendingInterstitial = interstitialState,
            pendingRewarded = rewardedState,
            currentInterstitial = { config.interstitialShow.postBidState },
            currentRewarded = { config.rewardedShow.postBidState },
            setInterstitial = { config.interstitialShow.postBidState = it },
            setRewarded = { config.rewardedShow.postBidState = it },
            eventName = "sk_post_bid_state",
        )
    }

    /**
     * Rewarded is passed as null, so only the interstitial lite state can change and setRewarded
     * is never called.
     */
    fun applyLiteState(interstitialState: LiteAdState?) {
        syncState(
            pendingInterstitial = interstitialState,
            pendingRewarded = null,
            currentInterstitial = { config.interstitialShow.liteState },
            currentRewarded = { config.rewardedShow.liteState },
            setInterstitial = { config.interstitialShow.liteState = it },
            setRewarded = { config.rewardedShow.liteState = it },
            eventName = "sk_lite_state",
        )
    }

    // Stores the given states and reports the event when either of them differs from the previous one.
    fun <T : LoaderState> syncState(
        pendingInterstitial: T?,
        pendingRewarded: T?,
        currentInterstitial: () -> T?,
        currentRewarded: () -> T?,
        setInterstitial: (T) -> Unit,
        setRewarded: (T) -> Unit,
        eventName: String,
    ) {
        // Reads both old values before the setters run, so the comparison and the report use the
        // previous state.
        val oldShow = currentInterstitial()
        val oldRewarded = currentRewarded()
        pendingInterstitial?.let(setInterstitial)
        pendingRewarded?.let(setRewarded)
        // A null pending value means keep the current state and never counts as a change. For
        // example, pending interstitial S equal to the old one, with a null rewarded value,
        // returns without tracking anything.
        val changed =
            pendingInterstitial != null && pendingInterstitial != oldShow
                || pendingRewarded != null && pendingRewarded != oldRewarded
        if (!changed) {
            return
        }
        // data always holds both old values and extraData both pending ones, including null for a
        // side that was not supplied.
        dependencies.sayKitReporter.track(
            eventName,
            data = jsonObjectOf("interstitial" to oldShow, "rewarded" to oldRewarded),
            extraData = jsonObjectOf("interstitial" to pendingInterstitial, "rewarded" to pendingRewarded),
        )
    }

    /**
     * Uses the same rule as updateLoaders: null or empty floor lists are ignored, and only a
     * differing non-empty list triggers the Verbose-gated report.
     */
    fun applyBannerFloorState(bannerFloors: List<Float>?, nativeFloors: List<Float>?) {
        val oldBannerFloors = config.banner.bannerFloors
        val oldNativeFloors = config.banner.nativeFloors
        bannerFloors?.takeIf { it.isNotEmpty() }?.let { config.banner.bannerFloors = it }
        nativeFloors?.takeIf { it.isNotEmpty() }?.let { config.banner.nativeFloors = it }
        val changed = bannerFloors != null && bannerFloors.isNotEmpty() && bannerFloors != oldBannerFloors
            || nativeFloors != null && nativeFloors.isNotEmpty() && nativeFloors != oldNativeFloors
        if (changed) {
            val reporter = dependencies.sayKitReporter as EventReporter
            if (reporter.isEventAllowed("sk_banner_floor_state", LogLevel.Verbose)) {
                reporter.trackChange(
                    "sk_banner_floor_state",
                    jsonStringOf("banner" to oldBannerFloors, "native" to oldNativeFloors),
                    jsonStringOf("banner" to bannerFloors, "native" to nativeFloors),
                )
            }
        }
    }

    /**
     * Used by both the server and live paths. Settings are replaced only by a non-empty list, and
     * the Debug-gated event fires only when that list differs from the current one.
     */
    fun applyNetworkSettings(networkSettings: List<AdFullscreenNetworkConfig>?) {
        val currentSettings = config.networkSettings
        networkSettings?.takeIf { it.isNotEmpty() }?.let { config.networkSettings = it }
        if (networkSettings != null && networkSettings.isNotEmpty() && networkSettings != currentSettings) {
            val reporter = dependencies.sayKitReporter as EventReporter
            if (reporter.isEventAllowed("sk_live_network_settings", LogLevel.Debug)) {
                reporter.trackEvent(
                    "sk_live_network_settings",
                    data = jsonStringOf("network_settings" to currentSettings),
                    extraData = jsonStringOf("network_settings" to networkSettings),
                )
            }
        }
    }
}
