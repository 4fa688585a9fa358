/*
 * Runs the SDK's startup in two phases that share state. runInit does the platform setup and the
 * local config and localization loads, moving startedFlow from null to false to true. startSdk
 * waits on startedFlow, then fetches remote config and localizations (each waits on a deferred
 * that its local load completes), then starts consent, GDPR, trackers, billing and background
 * work. The init phase is held in state and pushed to the callback on the main context, and
 * initDoneFlow marks the end. Both phases guard with compareAndSet, so only the first call to each
 * does the work.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.saykit.SayKitInitStateChangedCallback
import pellevan.saypromo.SayPromo
import pellevan.shared.util.asString
import pellevan.shared.util.trimOrNullIfBlank

/**
 * Because of `DependencyContainer by services`, accessors such as stats(), remoteConfig() and
 * crashlytics() go straight to the injected container.
 */
class InitializerImpl(
    val services: DependencyContainer,
) : AppServicesA, DependencyContainer by services {

    // null: not started, false: running, true: finished
    val startedFlow = MutableStateFlow<Boolean?>(null)
    /**
     * Has the same three values as startedFlow but tracks startSdk, and is set to true only on its
     * last line.
     */
    val initDoneFlow = MutableStateFlow<Boolean?>(null)
    /**
     * Created in runInit and completed, or completed exceptionally, by loadLocalConfig.
     * loadRemoteConfig awaits it so the remote fetch never overtakes the local load, and while it
     * is null that await is skipped.
     */
    var remoteConfigDeferred: CompletableDeferred<Unit>? = null
    /**
     * Pairs loadLocalLocalizations with loadRemoteLocalizations in the same way as
     * remoteConfigDeferred.
     */
    var localizationsDeferred: CompletableDeferred<Unit>? = null

    var initStateChangedCallback: SayKitInitStateChangedCallback? = null
    /**
     * In runInit it moves from Platform to RemoteConfig, and in startSdk through Consent, Idfa,
     * Gdpr and Done. notifyStateChanged reads it after each change.
     */
    var state = SayKitInitState.None

    suspend fun runInit() {
        // Only the caller that swaps null for false goes on; a second concurrent call sees false
        // and returns, even before the first has finished.
        if (!startedFlow.compareAndSet(null, false)) return

        // The deferreds must exist before the local-load jobs start, since those jobs complete
        // them and startSdk waits on startedFlow before awaiting them.
        remoteConfigDeferred = CompletableDeferred()
        localizationsDeferred = CompletableDeferred()
        state = SayKitInitState.Platform
        // Any nonzero stored value turns debug logging on.
        SayKitLog.isDebugEnabled = PreferenceCache.instance.getInt(SayKitLog.debugKey) != 0
        (ServiceLocator.logger.value as AndroidLogger).enabled = SayKitLog.isDebuggable && SayKitLog.isDebugEnabled
        stats().statEvent("sk_start")

        sessionTracker().initOnSdkStart()
        notifyStateChanged()
        adsController().init()
        startupManager().requestIfNeeded()
        // Runs on the main context and is not awaited here, so runInit carries on without waiting
        // for the startup data.
        startJob(coroutineContexts.main) { startupManager().awaitLoaded() }
        facebookEvents()
        analyticsBridge()
        crashlytics().setCustomKey("device", deviceInfo().id)
        crashlytics().setCustomKey("start_time", currentDateTime.value)
        crashlytics().setCustomKey("saykit_version", sdkVersion().name)
        crashlytics().setCustomKey("saypromo_version", SayPromo.Version.name)

        bannerManager().preloadBanner()
        lifecycleTracker().init()
        PreInitTask.run()

        state = SayKitInitState.RemoteConfig
        notifyStateChanged()

        // Records the elapsed currentDuration in milliseconds.
        launchTracker().addLevelCompleted(currentDuration.value.inWholeMilliseconds)

        // Local config and localizations load in parallel, and startedFlow turns true only after
        // joinAll has waited for both.
        val configJob = startJob { loadLocalConfig() }
        val localizationsJob = startJob { loadLocalLocalizations() }
        joinAll(configJob, localizationsJob)
        startedFlow.value = true

        // Passes true, allowing the preload, only when the runtime disable_local_notifications
        // value converts to false.
        localNotifications().preloadIfNeeded(remoteConfig().config.runtime.disable_local_notifications.toBoolean().not())
    }

    suspend fun startSdk(config: SayKitConfig, externalPlayerId: String?, unityVersion: String?) {

        // Captured before the guard and the waits, so the duration reported to onInitFinished
        // includes the time spent waiting for runInit.
        val initStart = currentDuration.value

        if (!initDoneFlow.compareAndSet(null, false)) return

        // Waits until runInit has at least begun and created the deferreds; otherwise the remote
        // loads would skip their awaits.
        startedFlow.first { it != null }

        val configJob = startJob { loadRemoteConfig() }
        val localizationsJob = startJob { loadRemoteLocalizations() }
        // Both remote loads catch non-cancellation failures themselves, so this join does not fail
        // on a fetch error.
        joinAll(configJob, localizationsJob)

        val appStartsTime = launchTracker().readString("SAYKIT_APP_STARTS_TIME").trimOrNullIfBlank
        // val2 is 1 only if the local phase had already finished by this point.
        stats().statEvent(
            key = "sk_start_init",
            val1 = appTimer().totalTimeSinceFirstInit.inWholeMilliseconds.toInt(),
            val2 = if (startedFlow.value == true) 1 else 0,
            param1 = appStartsTime
        )
        launchTracker().startNewLifecycle()

        // A blank or whitespace-only player id becomes null here.
        playerIdentity().externalPlayerId = config.playerId.trimOrNullIfBlank
        lifecycleTracker().init()

        // The config is applied only after runInit has finished its local loads and set
        // startedFlow to true.
        startedFlow.first { it == true }

        configHolder().config = config
        notifyStateChanged()

        localizations().initialize()
        remoteConfig().awaitLoaded()
        webViewInfo().reportVersion()
        appUpdateManager().init()

        state = SayKitInitState.Consent
        notifyStateChanged()

        consentManager().init()

        state = SayKitInitState.Idfa
        notifyStateChanged()

        // The IDFA request runs in its own job and is not awaited.
        startJob { idfaManager().requestIfNeeded() }

        val buildCode = appInfo.version.code
        stats().statEvent("android_build", val1 = buildCode, param1 = buildCode.asString)
        launchTracker().setSnapshot(currentDuration.snapshot)

        // A Gson payload of the config flags under "local" plus the Unity version; a null
        // unityVersion is added as JSON null.
        val appStart = JsonObject()
        val local = JsonObject()
        local.addProperty("attributionConfigUpdate", config.attributionConfigUpdate)
        local.addProperty("customNotificationRequest", config.customNotificationRequest)
        local.addProperty("disableAutoBanner", config.disableAutoBanner)
        local.addProperty("disableAutoBannerTimeouts", config.disableAutoBannerTimeouts)
        local.addProperty("disableBanner", config.disableBanner)
        local.addProperty("disableInterstitial", config.disableInterstitial)
        local.addProperty("enableSmartInterstitials", config.enableSmartInterstitials)
        local.addProperty("disablePurchaseValidation", config.disablePurchaseValidation)
        local.addProperty("disableBilling", config.disableBilling)
        local.addProperty("facebookAutoLoggingEnabled", config.facebookAutoLoggingEnabled)
        local.addProperty("overrideAnalyticSegment", config.overrideAnalyticSegment)
        appStart.add("local", local)
        appStart.addProperty("unity", unityVersion)

        // val2 reports whether the remote fetch succeeded, and param2 falls back to an empty
        // string when there is no player id.
        stats().statEvent(
            key = "app_start",
            val1 = sdkVersion().code,
            val2 = if (remoteConfig().isFetched) 1 else 0,
            param1 = appStart.toString(),
            param2 = externalPlayerId ?: "",
        )

        languageReporter().reportLanguage()
        notificationStats().reportStart()

        NotificationSender.init()
        NotificationSender.sendReminderNotification()

        // The permission request is made automatically unless the game asks for it itself through
        // customNotificationRequest.
        if (!config.customNotificationRequest) {
            startJob {
                NotificationSender.requestPermission()
            }
        }

        state = SayKitInitState.Gdpr
        notifyStateChanged()

        gdprManager().init()
        privacyManager().processGdpr()

        state = SayKitInitState.Done
        notifyStateChanged()

        startJob { remoteEvents().start() }
        startJob { eventsSender().start() }

        // A zero timestamp is treated as unset, so it is written once and kept on later starts.
        if (appStorage().timestamp == Duration.ZERO) {
            appStorage().timestamp = currentDuration.value
        }

        // Both revenue flags set to 1 together is logged as an error event.
        if (currentRemoteConfig().runtime.fb_purchase_iap_revenue == 1
            && currentRemoteConfig().runtime.fb_purchase_ads_revenue == 1
        ) {
            NotificationSender.logEvent(
                "em_error",
                param1 = "Facebook is trying to send inapp and ad revenue in purchase event."
            )
        }

        SayKitLog.log("Pinging Facebook")
        ServiceLocator.facebookSdk.ping()

        val facebookAutoLoggingEnabled = ServiceLocator.configHolder.config.facebookAutoLoggingEnabled

        // With auto logging off, the activation and first-launch events are logged by hand.
        if (!facebookAutoLoggingEnabled) {
            ServiceLocator.facebookEvents.value.logEvent("fb_mobile_activate_app", null)
        }

        FacebookState.activated = true

        if (ServiceLocator.appStorage.isFirstRun && !facebookAutoLoggingEnabled) {
            ServiceLocator.facebookEvents.value.logEvent("fb_mobile_first_app_launch", null)
        }

        startupChecks().init()

        // A serialization failure is logged and turns into null, and both null and an empty string
        // skip the device_info event.
        val systemInfo = try {
            ServiceLocator.jsonManager.serializeSystemInfoToString()
        } catch (t: Throwable) {
            SayKitLog.log(t.message.orEmpty())
            null
        }
        if (systemInfo != null && systemInfo.isNotEmpty()) {
            ServiceLocator.stats.trackEvent(
                key = "device_info",
                param1 = systemInfo
            )
        }

        // Maps the remote type code to an ANR mode; for example, 5 gives AdsAllOrGameBackground,
        // while any unlisted code such as 0 or 7 gives null. A timeout value of 10 becomes 10
        // seconds.
        if (currentRemoteConfig().settings.anr_service_enabled == 1) {
            val anrServiceType = when (currentRemoteConfig().settings.anr_service_type) {
                4 -> AnrServiceType.AdsAll
                5 -> AnrServiceType.AdsAllOrGameBackground
                2 -> AnrServiceType.AdsBackground
                3 -> AnrServiceType.AdsBackgroundAndGameBackground
                6 -> AnrServiceType.All
                1 -> AnrServiceType.GameBackground
                else -> null
            }

            ServiceLocator.anrMonitor.start(
                timeout = currentRemoteConfig().settings.anr_service_timeout.toDuration(DurationUnit.SECONDS),
                type = anrServiceType,
            )
        }

        startJob { NotificationSender.flush() }

        // The trackers start only after completeStartup has run.
        completeStartup()
        adsController().start()
        versionTracker().start()
        anrReporter().start()
        purchaseTracker().start()
        facebookTracker().start()
        impressionTracker().start()
        userTracker().start()
        revenueTracker().start()
        installTracker().start()
        bannerTracker().start()

        // The config holds "disable" flags, so each one is inverted to get the enable flag.
        billing().init(
            isBillingEnabled = config.disableBilling.not(),
            verifyPurchases = config.disablePurchaseValidation.not(),
        )

        attributionManager().init()

        startBackgroundTasks()

        // Negative values skip the override event, while 0 and above are reported.
        if (config.overrideAnalyticSegment >= 0) {
            stats().statEvent(
                key = "override_segment",
                val1 = config.overrideAnalyticSegment
            )
        }

        val runtime = remoteConfig().config.runtime
        if (runtime.debugMode) {
            stats().statEvent("debug")
        }

        // The power manager starts only when the runtime flag is exactly 0.
        if (runtime.device_power_manager_disabled == 0) {
            powerManager().start()
        }

        startJob { installReferrer().start() }

        screenTracker().start()
        localizations().start()
        // Reports the time elapsed since initStart, which includes the waits for runInit.
        NotificationSender.onInitFinished(timeDiffer.getDiff(initStart))

        updatesChecker().start()

        errorTracker().init()
        inAppTracker().init()
        crossPromo().init()

        // Set only after every step above has run, so observers of true can rely on a full start.
        initDoneFlow.value = true
    }

    suspend fun reportInitialized(result: Result<Unit>) {
        val error = result.exceptionOrNull()
        // network is false only for a network error, so both success and other failures report
        // true.
        val network = !(error != null && isNetworkError(error))

        val json = JsonObject()
        json.addProperty("eventsCount", eventStore().count())
        json.addProperty("network", network)

        stats().statEvent(
            key = "sk_initialized",
            val1 = appTimer().totalTimeSinceFirstInit.inWholeMilliseconds.toInt(),
            param1 = json.toString()
        )
    }

    /**
     * Completes the deferred on success. On failure it completes it exceptionally, so the awaiting
     * remote load fails too, and then rethrows.
     */
    suspend fun loadLocalConfig() {
        try {
            remoteConfig().loadLocal()
            stats().statEvent("sk_version_native", val1 = sdkVersion().code, param1 = sdkVersion().name)
            remoteConfigDeferred?.complete(Unit)
        } catch (t: Throwable) {
            remoteConfigDeferred?.completeExceptionally(t)
            throw t
        }
    }

    suspend fun loadLocalLocalizations() {
        try {
            localizations().loadLocal()
            localizationsDeferred?.complete(Unit)
        } catch (t: Throwable) {
            localizationsDeferred?.completeExceptionally(t)
            throw t
        }
    }

    /**
     * A failed fetch does not stop this method: it is passed to reportInitialized, and the
     * settings update and ads setup then run on whatever config is loaded. Failures from the
     * deferred or those later steps become Result.failure and are logged, while cancellation is
     * rethrown at both levels so it is never swallowed.
     */
    suspend fun loadRemoteConfig(): Result<Unit> {
        val result = try {
            remoteConfigDeferred?.await()
            val fetchResult = try {
                remoteConfig().fetch()
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                Result.failure(t)
            }
            reportInitialized(fetchResult)
            remoteSettings().update()
            val remote = remoteConfig().config
            adsConfigurator().apply(remote.runtime, remote.ads_settings)
            placementManager().apply(remote.ads_settings.placementControl, remote.ads_settings.placementConfig)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Result.failure(t)
        }
        result.exceptionOrNull()?.let {
            logger().logError("[Initializer][loadRemoteConfig]", it)
            stats().statEvent("sk_exception", param1 = "[Initializer][loadRemoteConfig]", param2 = it.message)
            crashlytics().log("[Initializer][loadRemoteConfig]")
            crashlytics().recordException(it)
        }
        return result
    }

    /**
     * Any error other than cancellation, including a failed local load seen through the deferred,
     * is logged and then swallowed.
     */
    suspend fun loadRemoteLocalizations() {
        try {
            localizationsDeferred?.await()
            localizations().loadRemote()
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            logger().logError("[Initializer][loadRemoteLocalizations]", t)
            stats().statEvent("sk_exception", param1 = "[Initializer][loadRemoteLocalizations]", param2 = t.message)
            crashlytics().log("[Initializer][loadRemoteLocalizations]")
            crashlytics().recordException(t)
        }
    }

    // Reports the current init state to the callback on the main context
    private suspend fun notifyStateChanged() {
        // Copies state before switching context, so the callback gets the value from the moment of
        // the call even if state changes meanwhile.
        val state = state
        withContext(coroutineContexts.main) {
            InitStateCallbackInvoker(this@InitializerImpl, state)()
        }
    }

    /**
     * SayKit's start: the local loads (once), then the SDK's start with the game's config, its
     * player id and the Unity side's environment (its version). Later calls return at once.
     */
    suspend fun initIfNeeded(config: SayKitConfig, environmentParams: String?, rawConfigJson: String?) {
        // config.playerId is also passed as externalPlayerId, so the untrimmed id reaches
        // app_start's param2 while playerIdentity gets the trimmed one.
        runInit()
        startSdk(config, config.playerId, environmentParams)
    }
}
