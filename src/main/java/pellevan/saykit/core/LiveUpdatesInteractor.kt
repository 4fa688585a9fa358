/*
 * Drives live updates: each request for a kind fetches a response through the repository, and the
 * parts of that response go out as events on one shared flow. Between calls the class keeps a
 * small state: the enabled flag, the timer, the disabled kinds and the hashes of commands already
 * tracked. initialize loads the saved timer and hashes, then emits the first timer tick. request
 * runs ad config, limits, command tracking and config handling in that order, hands the response
 * to remote config, reports the result and saves the timer and hashes. A mutex keeps initialize
 * and request from running at the same time, so one response's state changes finish before the
 * next begins.
 */
package pellevan.saykit.core

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The class delegates to deps, so logger, analytics, repository, remoteConfig and firebaseTracker
 * are used as if they were its own members.
 */
internal class LiveUpdatesInteractor(
    deps: LiveUpdatesDeps
) : LiveUpdatesProvider, LiveUpdatesDeps by deps {

    /**
     * Guards initialize and request. Other public handlers called directly from outside run
     * without it.
     */
    private val mutex = Mutex()

    /**
     * This has no replay and no buffer, so emit suspends until every current subscriber takes the
     * event, and an event emitted with no subscriber is lost. Inside request this waiting happens
     * while the mutex is held.
     */
    private val events = MutableSharedFlow<LiveUpdatesEvent>()
    val eventFlow: kotlinx.coroutines.flow.SharedFlow<LiveUpdatesEvent> get() = events

    /**
     * When false, request returns without fetching and scheduleTimeout emits a zero timeout. Only
     * handleConfig changes it, and it is not saved.
     */
    private var enabled = true
    private var timerConfig = LiveUpdatesData.Config(LiveUpdatesTimer(15.seconds))
    /**
     * These are hashes of commands already sent to trackers. They are saved by saveData and
     * restored by fetchConfig, so a command is tracked once across requests and restarts.
     */
    private var hashes: List<String> = emptyList()
    /**
     * Holds the kinds that request skips. handleConfig replaces it, and a null settings value
     * re-enables every kind.
     */
    private var disabledKinds: LiveUpdatesContextSettings? = null
    /**
     * This is the last timers list that passed validation. It is sent as the previous value in the
     * next sk_server_ads_group event and is null until the first one.
     */
    private var adConfigGroups: List<Int>? = null

    init {
        // Logs the default state before any stored data is loaded.
        logger.d("[LiveUpdates][Interactor] enabled=$enabled, timer=${timerConfig.timer}, hashes=$hashes")
    }

    suspend fun initialize() = mutex.withLock {
        // If nothing is stored, the defaults stay in place: a 15-second timer and no hashes.
        fetchConfig()

        logger.d("[LiveUpdates][Interactor][init] enabled=$enabled, timer=${timerConfig.timer}, hashes=$hashes")

        // The first tick uses the loaded timer together with the default enabled value.
        scheduleTimeout()
    }

    suspend fun handleInterstitialReward(adConfig: LiveUpdatesResponse.AdConfig?) {
        // A missing ad config or field is silently ignored. Only 0 and 1 are accepted, so for
        // example 2 logs an error, sends sk_exception and emits nothing.
        val v = adConfig?.interstitialRewardReplace ?: return
        if (v !in 0..1) {
            val message = "[LiveUpdates][Interactor][adConfig] Invalid value interstitial_reward_replace=$v"

            logger.e(message)
            analytics.trackEvent(name = "sk_exception", param1 = message)

            return
        }

        events.emit(InterstitialRewardReplace(InterstitialRewardReplaceMode.of(v)))
    }

    /**
     * This is the main entry point and holds the mutex for its whole run, including network fetch
     * and event emission.
     */
    suspend fun request(kind: String) = mutex.withLock {
        if (!enabled) return@withLock

        // A null settings value or a null kind list lets the request through.
        if (disabledKinds?.disabledKinds?.contains(kind) == true) {
            logger.d("[LiveUpdates][Interactor][request] kind $kind is disabled")
            return@withLock
        }

        logger.d("[LiveUpdates][Interactor][request] kind=$kind")
        val context = remoteConfig.createContext(kind)

        val request = LiveUpdatesRequest(
            kind = kind,
            context = context
        )

        val response = repository.fetch(request)

        // A null response means failure: only a failed RequestResult is emitted, and state is
        // neither changed nor saved.
        if (response == null) {
            events.emit(RequestResult(kind, false))
        } else {
            // The order of the handlers sets the order of events. handleConfig runs last, so a
            // changed timer tick comes after the ad and limits events and after command tracking.
            processUpdate(response.adConfig)
            handleLimits(response.adsSettings)
            trackEvents(response.commands)
            handleConfig(response.config)

            if (response.payments?.hasNotConfirmedSayPayPurchases == true) {
                logger.d("[LiveUpdates][Interactor][payments] Not confirmed SayPay purchase has been found")

                events.emit(SayPayPurchaseFound)
            }

            // Remote config sees the response only after local state and events are updated.
            remoteConfig.handleResponse(response)

            events.emit(RequestResult(kind, true))

            // Saving comes after the success event, so subscribers hear the result before the
            // write happens.
            saveData()
        }
    }

    suspend fun scheduleTimeout() {
        // With the timer enabled at 15 seconds, the tick carries 15 seconds. When disabled, or
        // with a zero or negative timer, the tick carries Duration.ZERO.
        val timeoutMillis = if (!enabled || timerConfig.timer.timeoutMillis <= Duration.ZERO) {
            Duration.ZERO
        } else {
            timerConfig.timer.timeoutMillis
        }

        events.emit(TimerTick(timeoutMillis))
    }

    suspend fun processUpdate(adConfig: LiveUpdatesResponse.AdConfig?) {
        // Each sub-handler checks its own field and returns on its own, so one invalid value does
        // not stop the others.
        handleServerAdsGroups(adConfig)
        handleInterstitialReward(adConfig)
        handleBannerFloor(adConfig)

        val interstitialPostBiddingTry = adConfig?.interstitialPostBiddingTry
        val rewardedPostBiddingTry = adConfig?.rewardedPostBiddingTry

        // PostBiddingParams is emitted only when at least one try value is present, and absent
        // ones stay null in the event.
        if (interstitialPostBiddingTry != null || rewardedPostBiddingTry != null) {
            events.emit(
                PostBiddingParams(
                    interstitialPostBiddingTry = interstitialPostBiddingTry,
                    rewardedPostBiddingTry = rewardedPostBiddingTry
                )
            )
        }

        // This is emitted on every call, even with no ad config, and in that case it carries a
        // null delay.
        events.emit(PreBiddingDelayEvent(adConfig?.preBiddingDelay))
    }

    suspend fun handleLimits(adsSettings: LiveUpdatesResponse.AdsSettings?) {
        // A missing ads settings block emits nothing. Otherwise every field is copied one-to-one
        // into LimitsUpdate, and the payload fields become the floor payload parameters.
        if (adsSettings == null) return

        events.emit(
            LimitsUpdate(
                interstitialBaseLoaders = adsSettings.interstitialBaseLoaders,
                rewardedBaseLoaders = adsSettings.rewardedBaseLoaders,
                interstitialPreBiddingLoader = adsSettings.interstitialPreBiddingLoader,
                rewardedPreBiddingLoader = adsSettings.rewardedPreBiddingLoader,
                interstitialPostBiddingLoader = adsSettings.interstitialPostBiddingLoader,
                rewardedPostBiddingLoader = adsSettings.rewardedPostBiddingLoader,
                interstitialLiteLoader = adsSettings.interstitialLiteLoader,
                interstitialFloorPayload = adsSettings.interstitialPayload,
                rewardedFloorPayload = adsSettings.rewardedPayload,
                interstitialFetchIds = adsSettings.interstitialFetchIds,
                rewardedFetchIds = adsSettings.rewardedFetchIds,
                bannerFloors = adsSettings.bannerFloors,
                nativeFloors = adsSettings.nativeFloors,
                networkSettings = adsSettings.networkSettings,
            )
        )
    }

    suspend fun handleConfig(config: LiveUpdatesResponse.Config?) {
        if (config == null) return

        // These three fields are replaced together from the server config, with no checks on their
        // values.
        enabled = config.enabled.enabled
        timerConfig = LiveUpdatesData.Config(config.timer)
        disabledKinds = config.settings

        logger.d("[LiveUpdates][Interactor][config] enabled=$enabled, timer=${config.timer}")

        // Re-emits the timer so subscribers pick up the new timer or the disabled state right
        // away.
        scheduleTimeout()
    }

    suspend fun fetchConfig() {
        // Only hashes and timer come from storage. The enabled flag and disabled kinds keep their
        // in-memory values.
        val data = repository.readData() ?: return

        hashes = data.hashes
        timerConfig = data.timerConfig
    }

    suspend fun saveData() {
        // Only the timer config and the hashes are saved, which matches exactly what fetchConfig
        // restores.
        val data = LiveUpdatesData(
            config = timerConfig,
            hashes = hashes,
        )

        // The Gson instance is reached through the repository's dependencies, and the JSON string
        // is written through the repository.
        val repositoryImpl = repository as LiveUpdatesRepositoryImpl
        // If serialization fails, the error is logged, json is null and nothing is written.
        val json = try {
            (repositoryImpl.deps.json as JsonSerializer).dependencies.gson
                .toJson(data, object : TypeToken<LiveUpdatesData>() {}.type)
        } catch (e: Throwable) {
            repositoryImpl.logError("[LiveUpdates][Repository][serializeData]", e)
            null
        }

        if (json != null) {
            repositoryImpl.deps.logger.d("[LiveUpdates][Repository][writeData]")
            repositoryImpl.writeData(json)
        }
    }

    fun trackEvents(list: List<LiveUpdatesResponse.Command>) {
        // The hash is checked and added for each command in turn, so a repeated hash later in the
        // same list is skipped.
        list.forEach { command ->
            if (command.hash !in hashes) {
                with(firebaseTracker as FirebaseTrackerImpl) {
                    // Every unseen command is logged here, whatever its kind or values.
                    logLiveUpdateCommand(command)
                    // For a purchase, a positive float value wins over the int value. If both are
                    // zero or negative, no purchase is logged.
                    if (command.kind == "meta_purchase") {
                        when {
                            command.floatValue > 0.0 -> logPurchase(command.floatValue)
                            command.intValue > 0 -> logPurchase(command.intValue)
                        }
                    } else if (command.stringValue.isNotEmpty()) {
                        // In each kind branch below, the value is picked the same way: float if
                        // positive, then int if positive, else the event is logged with no value.
                        if (command.kind == "fire_event") {
                            when {
                                command.floatValue > 0.0 -> {
                                    val params = mapOf<String, Any>(
                                        "value" to command.floatValue
                                    )
                                    val firebase = deps.firebase as FirebaseEventsTracker
                                    // The bundle is built by value type, so a float command puts a
                                    // float "value" and an int command puts an int "value".
                                    val bundle = Bundle()
                                    for ((key, value) in params) {
                                        when (value) {
                                            is Float -> bundle.putFloat(key, value)
                                            is Int -> bundle.putInt(key, value)
                                            is String -> bundle.putString(key, value)
                                            else -> bundle.putString(key, null)
                                        }
                                    }
                                    firebase.analytics.logEvent(command.stringValue, bundle)
                                }
                                command.intValue > 0 -> {
                                    val params = mapOf<String, Any>(
                                        "value" to command.intValue
                                    )
                                    val firebase = deps.firebase as FirebaseEventsTracker
                                    val bundle = Bundle()
                                    for ((key, value) in params) {
                                        when (value) {
                                            is Float -> bundle.putFloat(key, value)
                                            is Int -> bundle.putInt(key, value)
                                            is String -> bundle.putString(key, value)
                                            else -> bundle.putString(key, null)
                                        }
                                    }
                                    firebase.analytics.logEvent(command.stringValue, bundle)
                                }
                                else -> (deps.firebase as FirebaseEventsTracker).analytics
                                    .logEvent(command.stringValue, null)
                            }
                        } else if (command.kind == "fire_event_usd") {
                            when {
                                command.floatValue > 0.0 -> {
                                    // In the USD variant the bundle also carries the string
                                    // "currency" set to "USD".
                                    val params = mapOf<String, Any>(
                                        "value" to command.floatValue,
                                        "currency" to "USD"
                                    )
                                    val firebase = deps.firebase as FirebaseEventsTracker
                                    val bundle = Bundle()
                                    for ((key, value) in params) {
                                        when (value) {
                                            is Float -> bundle.putFloat(key, value)
                                            is Int -> bundle.putInt(key, value)
                                            is String -> bundle.putString(key, value)
                                            else -> bundle.putString(key, null)
                                        }
                                    }
                                    firebase.analytics.logEvent(command.stringValue, bundle)
                                }
                                command.intValue > 0 -> {
                                    val params = mapOf<String, Any>(
                                        "value" to command.intValue,
                                        "currency" to "USD"
                                    )
                                    val firebase = deps.firebase as FirebaseEventsTracker
                                    val bundle = Bundle()
                                    for ((key, value) in params) {
                                        when (value) {
                                            is Float -> bundle.putFloat(key, value)
                                            is Int -> bundle.putInt(key, value)
                                            is String -> bundle.putString(key, value)
                                            else -> bundle.putString(key, null)
                                        }
                                    }
                                    firebase.analytics.logEvent(command.stringValue, bundle)
                                }
                                else -> (deps.firebase as FirebaseEventsTracker).analytics
                                    .logEvent(command.stringValue, null)
                            }
                        } else if (command.kind == "meta_event") {
                            when {
                                // The meta tracker takes the value as a double, so an int of 3 is
                                // sent as 3.0.
                                command.floatValue > 0.0 -> deps.metaTracker.logEvent(
                                    command.stringValue,
                                    command.floatValue.toDouble(),
                                    null
                                )
                                command.intValue > 0 -> deps.metaTracker.logEvent(
                                    command.stringValue,
                                    command.intValue.toDouble(),
                                    null
                                )
                                else -> deps.metaTracker.logEvent(command.stringValue, null)
                            }
                        } else if (command.kind == "meta_event_usd") {
                            when {
                                command.floatValue > 0.0 -> logEventUsd(
                                    command.stringValue,
                                    command.floatValue
                                )
                                command.intValue > 0 -> logEventUsd(
                                    command.stringValue,
                                    command.intValue
                                )
                                else -> deps.metaTracker.logEvent(command.stringValue, null)
                            }
                        }
                    }
                }

                // The hash is recorded for any unseen command, including kinds that match no
                // branch, so it is never tried again.
                hashes = hashes + command.hash
            }
        }
    }

    suspend fun handleServerAdsGroups(adConfig: LiveUpdatesResponse.AdConfig?) {
        // A null ad config or timers list is ignored. A valid list has exactly four entries,
        // either all -1 or all non-negative. For example [-1,-1,-1,-1] and [0,5,10,20] pass, while
        // [-1,5,10,20] and a three-element list give sk_warning and nothing else.
        val l = adConfig?.timers ?: return

        // Four timers are expected, either all -1 or all non-negative
        if (l.size != 4 || !(l.all { it == -1 } || l.none { it < 0 })) {
            val message = "[LiveUpdates][Interactor][adConfig] timers=${l.joinToString(",")}"

            logger.w(message)
            analytics.trackEvent(name = "sk_warning", param1 = message)

            return
        }

        // Reports the new list next to the previously accepted one before overwriting it.
        analytics.trackEvent(
            name = "sk_server_ads_group",
            param1 = l.joinToString(","),
            param2 = adConfigGroups?.joinToString(",")
        )

        adConfigGroups = l

        // The event takes the four named timer fields from the ad config, not the entries of the
        // validated list.
        events.emit(
            ServerAdsGroups(
                first = adConfig.firstTimer,
                fourth = adConfig.fourthTimer,
                second = adConfig.secondTimer,
                third = adConfig.thirdTimer,
            )
        )
    }

    suspend fun handleBannerFloor(adConfig: LiveUpdatesResponse.AdConfig?) {
        // Only positive coefficients pass. A value of 0 or below sends sk_warning and emits
        // nothing.
        val v = adConfig?.bannerFloorCoefficient ?: return

        if (v <= 0) {
            val message = "[LiveUpdates][Interactor][adConfig] banner_floor_coef=$v"

            logger.w(message)
            analytics.trackEvent(name = "sk_warning", param1 = message)

            return
        }

        events.emit(BannerFloorCoefficient(v))
    }
}
