/*
 * Decides whether a fullscreen ad request is skipped or shown. checkSkip resolves the placement
 * and its ad group from remote config, applies any locally set timeouts, and passes the group to
 * checkSkipRules, which runs the smart-interstitial, app-start and last-impression checks in that
 * order. Once updatePlacementConfig has switched placement control on, checkSkipRules hands off to
 * checkPlacementSkip, which applies per-placement level, interval and probability rules. Many skip
 * branches also report throttled events keyed by placement id.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class FullscreenSkipService(
    services: SkipServiceDependencies
): AdFullscreenSkipService, SkipServiceDependencies by services {

    /**
     * Null until an update stores a flag; checkSkipRules counts only true as placement control on.
     */
    private var controlEnabled: Boolean? = null
    private var placementConfig: AdPlacementConfig? = null
    private var appStartTime: Duration = Duration.ZERO

    /**
     * Local timeout overrides in seconds; while all four are null, the group timeouts from config
     * are used as they are.
     */
    private var groupConfig: AdInterstitialSkipParams = AdInterstitialSkipParams(null, null, null, null)

    override fun updatePlacementConfig(
        controlEnabled: Int?,
        placementConfig: AdPlacementConfig?
    ) {
        // A call that carries neither value changes nothing and logs nothing.
        if (controlEnabled == null && placementConfig == null) {
            return
        }

        logger.logDebug("[AdFullscreenSkipService][updatePlacementConfig] controlEnabled=$controlEnabled, config=$placementConfig")
        // Snapshot of the stored values before this call, with the flag re-encoded as 1 or 0, or
        // null if nothing was stored yet; it is compared below to suppress repeat logging.
        val prevState = if (this.controlEnabled == null && this.placementConfig == null) {
            null
        } else {
            PlacementControlState(
                control = this.controlEnabled?.let { if (it) 1 else 0 },
                config = this.placementConfig,
            )
        }

        // Enabling control without a config is rejected before anything is stored, so earlier
        // values stay in place.
        if (controlEnabled?.toBoolean() == true && placementConfig == null) {
            logger.logError("[AdFullscreenSkipService][updatePlacementConfig] Invalid ad placement settings")
            network.log("sk_error", message = "Invalid ad placement settings")
            return
        }

        // Values are stored only if a config is already stored or arrives now, and null arguments
        // leave stored values untouched. A call with only a flag and no config ever stored
        // therefore stores nothing.
        if (this.placementConfig != null || placementConfig != null) {
            if (controlEnabled != null) {
                this.controlEnabled = controlEnabled.toBoolean()
            }
            if (placementConfig != null) {
                this.placementConfig = placementConfig
            }

            // Built from the arguments rather than the merged fields, so a call that repeats the
            // stored flag and config compares equal to prevState and is not logged.
            val controlState = PlacementControlState(
                control = controlEnabled,
                config = placementConfig,
            )

            if (prevState == controlState) {
                return
            }

            network.log(
                "sk_ad_placement_config",
                message = prevState?.let {
                    JsonConverter.toJson(it, object : TypeToken<PlacementControlState>() {}.type)
                },
                message2 = JsonConverter.toJson(controlState, object : TypeToken<PlacementControlState>() {}.type)
            )
        }
    }

    override fun checkSkip(
        placementId: String?,
        isRewarded: Boolean,
        mediationFee: Duration,
        mode: AvailabilityMode
    ): ShowDecision {
        // Without a placement id the default group is checked directly, skipping both the
        // placement status and the local timeout overrides.
        if (placementId == null) {
            val groupId = configProvider.config.findDefaultAdsGroup()
            if (groupId == null) {
                return SkipDecision(reason = SkipReason.GroupNotFound)
            }
            return checkSkipRules(
                groupId = groupId,
                placementId = placementId,
                minTime = mediationFee,
                mode = mode
            )
        }

        // Unknown placements fall back to group "default". Rewarded ones get AlwaysMode and so are
        // never skipped here; the others get SkipMode.
        val placementInfo = configProvider.config.findAdsPlace(placementId)
            ?: PlacementInfo(
                place = placementId,
                group = "default",
                status = if (isRewarded) AlwaysMode() else SkipMode(),
            ).also {
                eventThrottler.trackThrottled(
                    id = placementId,
                    key = "ads_place_not_found",
                    0L
                )
            }

        // AlwaysMode shows with no further checks, OffMode always skips, SkipMode goes on with the
        // placement's group, and a null status skips as PlaceNotFound.
        val groupId = when (placementInfo.status) {
            is AlwaysMode -> return NoSkip()
            is OffMode -> {
                eventThrottler.trackThrottled(
                    id = placementId,
                    key = "ads_off",
                    0L
                )
                return SkipDecision(reason = SkipReason.PlaceOff)
            }
            is SkipMode -> placementInfo.group
            null -> return SkipDecision(reason = SkipReason.PlaceNotFound)
        }

        var groupConfig = configProvider.config.findAdsGroup(groupId)
        // Locally set skip timeouts override the ones from the group config
        if (this.groupConfig.skipAfterFirstAppStart != null || this.groupConfig.skipAfterRewarded != null ||
            this.groupConfig.skipAfterStart != null || this.groupConfig.skipAfterInterstitial != null) {
            // Each null override becomes a zero timeout. If config has no such group, a config
            // built only from the overrides is used, so GroupNotFound is not returned while any
            // override is set.
            groupConfig = groupConfig?.copy(
                skipAfterFirstAppStart = SkipTimeout(this.groupConfig.skipAfterFirstAppStart?.seconds ?: Duration.ZERO),
                skipAfterStart = SkipTimeout(this.groupConfig.skipAfterStart?.seconds ?: Duration.ZERO),
                skipAfterInterstitial = SkipTimeout(this.groupConfig.skipAfterInterstitial?.seconds ?: Duration.ZERO),
                skipAfterRewarded = SkipTimeout(this.groupConfig.skipAfterRewarded?.seconds ?: Duration.ZERO),
            ) ?: InterstitialConfig(
                skipAfterFirstAppStart = SkipTimeout(this.groupConfig.skipAfterFirstAppStart?.seconds ?: Duration.ZERO),
                skipAfterStart = SkipTimeout(this.groupConfig.skipAfterStart?.seconds ?: Duration.ZERO),
                skipAfterInterstitial = SkipTimeout(this.groupConfig.skipAfterInterstitial?.seconds ?: Duration.ZERO),
                skipAfterRewarded = SkipTimeout(this.groupConfig.skipAfterRewarded?.seconds ?: Duration.ZERO),
            )
        }

        if (groupConfig == null) {
            eventThrottler.trackThrottled(
                id = groupId ?: "",
                key = "ads_group_not_found",
                0L
            )
        }
        if (groupConfig == null) {
            return SkipDecision(reason = SkipReason.GroupNotFound)
        }

        return checkSkipRules(
            groupId = groupConfig,
            placementId = placementId,
            minTime = mediationFee,
            mode = mode
        )
    }

    private fun checkSkipRules(
        groupId: InterstitialConfig,
        minTime: Duration,
        placementId: String?,
        mode: AvailabilityMode,
    ): ShowDecision {
        // Under placement control, an availability query reports SkipUnavailable before any rule
        // is checked.
        if (controlEnabled == true && placementConfig != null && mode == AvailabilityMode.Availability) {
            return SkipUnavailable
        }

        // From here on, placement rules fully replace the group's smart, start and impression
        // checks.
        if (controlEnabled == true && placementConfig != null && placementId != null) {
            return checkPlacementSkip(placementId)
        }

        if (groupId.smartEnabled.enabled && settingsProvider.settings.enableSmartInterstitials) {
            val config = configProvider.config
            if (!config.runtime.disable_smart.toBoolean() && deviceIds.isGdprAccepted) {
                val dac = (config.ads_settings)
                val tracker = playTimeTracker
                // The update and the read happen under the tracker's lock, so other code that
                // locks the same object cannot run between them.
                val time = synchronized(tracker) {
                    tracker.update()
                    tracker.playedTime
                }
                val delay = dac.smart_interstitial_delay.toDuration(DurationUnit.SECONDS)
                // With a delay of 120 s, 90 s played and launch 2 of at most 3, the request skips
                // as Smart; at 121 s played or on launch 4 it falls through.
                if (time <= delay && deviceIds.launchCount <= dac.smart_interstitial_max_sessions) {
                    if (placementId != null) {
                        eventThrottler.trackThrottled(id = placementId, key = "ads_skip_smart", 0L)
                    }
                    return SkipDecision(reason = SkipReason.Smart)
                }
            }
        }

        val startDiff = timeDiffer.getDiff(appStartTime)
        // The first-app-start timeout applies only until the first interstitial has been shown
        val skipAfterStart =
            if (deviceIds.launchCount <= 1 && groupId.skipAfterFirstAppStart.value > Duration.ZERO && !deviceIds.legacyStore) {
                groupId.skipAfterFirstAppStart
            } else {
                groupId.skipAfterStart
            }.value

        // minTime widens every timeout. With a 30 s timeout and minTime 5 s, a request 20 s after
        // start skips and one 40 s after start goes on.
        if (startDiff <= skipAfterStart + minTime) {
            if (placementId != null) {
                eventThrottler.trackThrottled(id = placementId, key = "ads_skip_start", 0L)
            }
            return SkipDecision(reason = SkipReason.AfterStart)
        }

        // This block runs only while legacyStore is false and sets it at once, before the
        // impression checks, so the flag flips even if the request is skipped below. The event is
        // sent only on a first launch with a positive first-start timeout.
        if (placementId != null && !deviceIds.legacyStore) {
            deviceIds.legacyStore = true

            val launchCount = deviceIds.launchCount
            val skipAfterFirstAppStart = groupId.skipAfterFirstAppStart.value
            if (launchCount <= 1 && skipAfterFirstAppStart > Duration.ZERO) {
                network.logEvent(
                    "sk_first_inter_shown",
                    timeLevelMillis = skipAfterFirstAppStart.inWholeMilliseconds,
                    launchCount = launchCount,
                )
            }
        }

        val now = currentDuration.value

        // These are session-scoped last show times; with none recorded, the zero fallback makes
        // the gap equal to now.
        val shownInter = analytics.getShowTime(
            adFormat = AdFormat.Interstitial,
            scope = CacheScope.Session
        ) ?: Duration.ZERO

        val shownRewarded = analytics.getShowTime(
            adFormat = AdFormat.Rewarded,
            scope = CacheScope.Session
        ) ?: Duration.ZERO

        val interDiff = now - shownInter
        val rewardedDiff = now - shownRewarded

        // Both gaps must exceed their timeout plus minTime. With an interstitial timeout of 60 s,
        // minTime 5 s and the last interstitial 50 s ago, 50 is not over 65, so the result is
        // AfterImpression.
        if (interDiff > groupId.skipAfterInterstitial.value + minTime &&
            rewardedDiff > groupId.skipAfterRewarded.value + minTime ) {
            return NoSkip()
        }

        if (placementId != null) {
            eventThrottler.trackThrottled(id = placementId, key = "ads_skip", 0L)
        }
        return SkipDecision(reason = SkipReason.AfterImpression)
    }

    private fun checkPlacementSkip(placementId: String): ShowDecision {
        logger.logDebug("[AdFullscreenSkipService][checkSkipByPlacements] place=$placementId")

        val rules = placementConfig?.forPlacement(placementId) ?: return NoSkip()

        val userLevel = deviceIds.analyticLevel

        if (userLevel < (rules.levelStart ?: 0)) {
            return rules.doSkip(SkipReason.LevelStart)
        }

        rules.safeInterval?.let { safeAdInterval ->
            val interval = safeAdInterval.seconds

            val lastInterShown = analytics.getShowTime(
                adFormat = AdFormat.Interstitial,
                scope = CacheScope.Session
            ) ?: Duration.ZERO

            val lastRwShown = analytics.getShowTime(
                adFormat = AdFormat.Rewarded,
                scope = CacheScope.Session
            ) ?: Duration.ZERO

            // Measured from the later of the last interstitial and rewarded shows; a zero interval
            // turns the check off.
            val timeSinceLastAdShown = maxOf(lastInterShown, lastRwShown).let { timeDiffer.getDiff(it) }

            if (interval != Duration.ZERO && timeSinceLastAdShown < interval) {
                return rules.doSkip(SkipReason.SafeInterval)
            }
        }

        rules.levelEvery?.let { minLevelDiff ->
            val useGlobalScope = rules.levelEveryScope != null && rules.levelEveryScope == 1
            val levelLastInterShown = analytics.getShowLevel(
                adFormat = AdFormat.Interstitial,
                scope = if (useGlobalScope) CacheScope.Global else CacheScope.Session
            )

            // Negative settings clamp to 0, which turns the check off, and a missing last level
            // never skips. With levelEvery 3, last shown at level 5 and the user at 7, only 2
            // levels have passed, so it skips; a user below 5 counts as 0 passed.
            val diff = minLevelDiff.coerceAtLeast(0)
            if (diff != 0 && levelLastInterShown != null) {
                val passedLevels = (userLevel - levelLastInterShown).coerceAtLeast(0)
                if (passedLevels < diff) {
                    return rules.doSkip(SkipReason.LevelEvery)
                }
            }
        }

        // The same level-gap rule, checked against the last rewarded show and always scoped to the
        // session.
        rules.rwLevelSkip?.let { minLevelDiff ->
            val levelLastRwShown = analytics.getShowLevel(
                adFormat = AdFormat.Rewarded,
                scope = CacheScope.Session
            )

            val diff = minLevelDiff.coerceAtLeast(0)
            if (diff != 0 && levelLastRwShown != null) {
                val passedLevels = (userLevel - levelLastRwShown).coerceAtLeast(0)
                if (passedLevels < diff) {
                    return rules.doSkip(SkipReason.RwLevelSkip)
                }
            }
        }

        // Probability defaults to 100 and is clamped to 0..100: 0 always skips and 100 always
        // shows. Otherwise nextInt(101) draws from 0..100 inclusive, so a value of 50 shows with
        // chance 51/101.
        val ratio = (rules.probability ?: 100).coerceIn(0, 100)
        if (ratio != 0 && (ratio == 100 || Random.nextInt(100 + 1) <= ratio)) {
            // Carries the raw probability, which may be null or outside 0..100.
            return NoSkip(rules.probability)
        }

        return rules.doSkip(SkipReason.Probability)
    }

    /**
     * Logs the reason and attaches the placement's raw probability setting to the decision.
     */
    private fun PlacementRules.doSkip(reason: SkipReason): SkipDecision {
        logger.logDebug("[AdFullscreenSkipService][checkSkipByPlacements] skip reason=$reason")
        return SkipDecision(reason = reason, probability = probability)
    }
}
