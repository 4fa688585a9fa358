/*
 * Exposes the SDK's public surface as one Kotlin object with JVM-static members, so Java and
 * game-engine callers can reach it without an instance. Most members resolve their collaborator
 * from ServiceLocator on each access, cast it to a concrete implementation, and then either answer
 * at once or launch the work on a shared logic coroutine scope. The level, stage, extra and chunk
 * calls share one chunk tracker. Its level timer records playing-time snapshots when something
 * starts, so the matching completed or failed call can report a duration. Many queries and actions
 * depend on the initializer reaching Done or on the ad manager's readiness check, and return fixed
 * fallbacks such as false or -1 until then.
 */
package pellevan.saykit

import kotlinx.coroutines.NonCancellable
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.lifecycle.LifecycleOwner
import com.facebook.FacebookSdk
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.common.annotations.InternalApi
import pellevan.saykit.core.AcceptProductTask
import pellevan.saykit.core.AdFormat
import pellevan.saykit.core.AdManagerImpl
import pellevan.saykit.core.AdsPlaceDisabled
import pellevan.saykit.core.AdvertisingIdLoader
import pellevan.saykit.core.AppLoadedTimerImpl
import pellevan.saykit.core.AppVersionWithSegmentImpl
import pellevan.saykit.core.AttributionManager
import pellevan.saykit.core.BannerAdManager
import pellevan.saykit.core.BannerSizeProvider
import pellevan.saykit.core.BillingManagerImpl
import pellevan.saykit.core.BillingRequestHandlerImpl
import pellevan.saykit.core.CheckInAppProductTask
import pellevan.saykit.core.ChunkTrackerImpl
import pellevan.saykit.core.ClickTracker
import pellevan.saykit.core.ConsentStorage
import pellevan.saykit.core.ConsentManager2
import pellevan.saykit.core.CoroutineContextHolder2
import pellevan.saykit.core.CurrencyTrackerImpl
import pellevan.saykit.core.DeepLinkAction
import pellevan.saykit.core.DeepLinkHandler
import pellevan.saykit.core.onDeepLink
import pellevan.saykit.core.onNotificationOpened
import pellevan.shared.manager.DeviceIdManagerImpl
import pellevan.shared.platform.DeviceInfo2
import pellevan.saykit.core.FacebookTracker
import pellevan.saykit.core.FetchProductsTask
import pellevan.saykit.core.FirebaseAnalyticsServiceImpl
import pellevan.saykit.core.GameActivityTracker
import pellevan.saykit.core.GameContextImpl
import pellevan.saykit.core.GameEventTracker
import pellevan.saykit.core.InPlayManager
import pellevan.saykit.core.InPlayState
import pellevan.saykit.core.InitializerImpl
import pellevan.saykit.core.InterstitialLostTracker
import pellevan.saykit.core.InterstitialManager
import pellevan.saykit.core.JsonSerializer
import pellevan.saykit.core.JsonUtils
import pellevan.saykit.core.LanguageManagerImpl
import pellevan.saykit.core.LevelTimer
import pellevan.saykit.core.LocalizationImpl
import pellevan.saykit.core.AndroidLogger
import pellevan.saykit.core.MemoryInfoImpl
import pellevan.saykit.core.NonConfirmedProductsTask
import pellevan.saykit.core.NotificationTokenManager
import pellevan.saykit.core.OfferwallManager
import pellevan.saykit.core.PreferenceCache
import pellevan.saykit.core.PlayingTimeTrackerImpl
import pellevan.saykit.core.PowerTrackerImpl
import pellevan.saykit.core.PremiumManagerImpl
import pellevan.saykit.core.PrivacyPolicyImpl
import pellevan.saykit.core.PurchaseProductTask
import pellevan.saykit.core.PurchasedProductsTask
import pellevan.saykit.core.QueryParamsParser
import pellevan.saykit.core.RateAppManagerImpl
import pellevan.saykit.core.request
import pellevan.saykit.core.RemoteConfigState
import pellevan.saykit.core.FetchWithRetry
import pellevan.saykit.core.RewardedNotReady
import pellevan.saykit.core.RewardedOfferResult
import pellevan.saykit.core.RewardedReady
import pellevan.saykit.core.SayPayBrowserResult
import pellevan.saykit.core.SdkInfoImpl
import pellevan.saykit.core.ServiceLocator
import pellevan.saykit.core.SessionTracker
import pellevan.saykit.core.SetExperimentDeviceIdLambda
import pellevan.saykit.core.SetFirebaseUidAction
import pellevan.saykit.core.SayKitAnalyticsSettings
import pellevan.saykit.core.StorageState
import pellevan.saykit.core.SupportDelegate
import pellevan.saykit.core.SupportShortcutManager
import pellevan.saykit.core.SupportPageOpenCoroutine
import pellevan.saykit.core.CreateShortcutSuspend
import pellevan.saykit.core.SystemLanguageProvider
import pellevan.saykit.core.UserStateService
import pellevan.saykit.core.trackEvent
import pellevan.saykit.core.WebShopPurchase
import pellevan.saykit.core.track
import pellevan.saykit.core.log
import pellevan.saykit.core.WebShopLogin
import pellevan.saykit.platform.CrashlyticsExceptionReporter
import pellevan.shared.util.initSharedModule
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank
import java.util.Locale
import java.util.UUID
import kotlin.time.Duration

/**
 * Holds no state of its own apart from supportPageOpenedCallback. Every other value is read
 * through ServiceLocator or through other objects such as RemoteConfigState, StorageState and
 * NotificationTokenManager.
 */
object SayKit {

    /**
     * Starts as a no-op. openSupportPage and the support-shortcut branch of handleActivityIntent
     * read it once per call and hand that instance to their coroutine. Assigning a new callback
     * afterwards does not affect a request that is already running.
     */
    var supportPageOpenedCallback: SayKitSupportCallback = SayKitSupportCallback { }

    /**
     * Each of these properties has a custom getter, so every access goes back to ServiceLocator
     * and reads `.value` again; nothing is cached in this object. The internal ones are also
     * reachable from other code in the module.
     */
    private val adManager get() = ServiceLocator.adManager.value
    private val advertisingId get() = ServiceLocator.advertisingId.value
    private val appInfo get() = ServiceLocator.appInfo.value
    private val appVersionWithSegment get() = ServiceLocator.appVersionWithSegment.value
    private val billingManager get() = ServiceLocator.billingManager.value
    private val billingRequestHandler get() = ServiceLocator.billingRequestHandler.value
    internal val billingTracker get() = ServiceLocator.billingTracker.value
    private val consentManager get() = ServiceLocator.consentManager.value
    private val coroutineContexts get() = ServiceLocator.coroutineContexts.value
    private val coroutineScopeLogic get() = ServiceLocator.coroutineScopeLogic.value
    internal val deepLinkHandler get() = ServiceLocator.deepLinkHandler.value
    private val deviceId get() = ServiceLocator.deviceId.value
    private val deviceInfo get() = ServiceLocator.deviceInfo.value
    private val experimentDeviceId get() = ServiceLocator.experimentDeviceId.value
    private val firebaseUID get() = ServiceLocator.firebaseUID.value
    internal val googlePlaySubscriptions get() = ServiceLocator.googlePlaySubscriptions.value
    private val initializer get() = ServiceLocator.initializer.value
    private val languageManager get() = ServiceLocator.languageManager.value
    private val liveRequestsManager get() = ServiceLocator.liveRequestsManager.value
    private val localConfig get() = ServiceLocator.localConfig.value
    private val memoryTracker get() = ServiceLocator.memoryTracker.value
    internal val notificationCenter get() = ServiceLocator.notificationCenter.value
    internal val offerwallManager get() = ServiceLocator.offerwallManager.value
    private val playerId get() = ServiceLocator.playerId.value
    private val powerTracker get() = ServiceLocator.powerTracker.value
    private val premiumManager get() = ServiceLocator.premiumManager.value
    internal val remoteConfigManager get() = ServiceLocator.remoteConfigManager.value
    internal val sayCatalogueManager get() = ServiceLocator.sayCatalogueManager.value
    private val sdkInfo get() = ServiceLocator.sdkInfo.value
    internal val storage get() = ServiceLocator.storage.value

    /**
     * Groups version getters as nested objects, so Java callers write SayKit.Version.Sdk.getName()
     * and the like.
     */
    object Version {
        object Sdk {
            @JvmStatic
            val name: String get() = (sdkInfo as SdkInfoImpl).name

            @JvmStatic
            val code: Int get() = (sdkInfo as SdkInfoImpl).code
        }

        object App {
            object Name {
                @JvmStatic
                val original: String get() = appInfo.version.name

                @JvmStatic
                val full: String get() = (appVersionWithSegment as AppVersionWithSegmentImpl).fullName()
            }

            @JvmStatic
            val code: Int get() = appInfo.version.code
        }
    }

    /**
     * Read-only snapshots of device and app values. Each getter reads the current value of its
     * service at call time.
     */
    object RuntimeInfo {
        @JvmStatic
        val deviceId: String get() = (SayKit.deviceId as DeviceIdManagerImpl).value

        @JvmStatic
        val deviceModel: String get() = (deviceInfo as DeviceInfo2).model

        @JvmStatic
        val deviceOs: String get() = (deviceInfo as DeviceInfo2).os

        @JvmStatic
        val language: String
            get() = ((languageManager as LanguageManagerImpl).dependencies.systemLanguageProvider as SystemLanguageProvider)
                .systemLanguageState().languageFlow.value

        @JvmStatic
        val advertisingId: String get() = (SayKit.advertisingId as AdvertisingIdLoader).cachedId

        @JvmStatic
        val appVersion: String get() = appInfo.version.name
    }

    @JvmStatic
    fun logCrashlyticsException(throwable: Throwable) {
        // Passes the throwable straight to the Crashlytics reporter held in ServiceLocator.
        if (throwable != null) {
            (ServiceLocator.crashlytics.value as CrashlyticsExceptionReporter).reportException(throwable)
        }
    }

    @JvmStatic
    fun logCrashlytics(message: String) {
        // The message passes through the orEmpty helper before it reaches the Crashlytics log.
        val orEmpty = message.orEmpty
        (ServiceLocator.crashlytics.value as CrashlyticsExceptionReporter).crashlytics.log(orEmpty)
    }

    @JvmStatic
    fun setCrashlyticsParam(key: String, value: String? = null) {
        // Key and value both pass through orEmpty, so a null value is accepted at the call site
        // before setCustomKey receives it.
        val orEmpty = key.orEmpty
        val orEmpty1 = value.orEmpty
        (ServiceLocator.crashlytics.value as CrashlyticsExceptionReporter).crashlytics.setCustomKey(orEmpty, orEmpty1)
    }

    @JvmStatic
    fun logFirebaseEvent(
        name: String,
        valueToSum: Float = 0f,
        params: Bundle? = null
    ) {
        val orEmpty = name.orEmpty
        // When the caller passes a Bundle, that same object is used and may receive the "value"
        // entry, so the caller's Bundle is changed. Otherwise a new empty Bundle is created.
        val bundle = params ?: Bundle()
        // A valueToSum of exactly 0f adds no "value" key. For example, 2.5f puts value=2.5 into
        // the bundle, while the default 0f leaves the bundle as it was.
        if (valueToSum != 0f) {
            bundle.putFloat("value", valueToSum)
        }
        (ServiceLocator.firebaseAnalytics.value as FirebaseAnalyticsServiceImpl).analytics.logEvent(orEmpty, bundle)
    }

    @JvmStatic
    fun setFirebaseUID(value: String?) {
        // Runs asynchronously on the logic scope, so the UID is not yet applied when this method
        // returns.
        coroutineScopeLogic.launch {
            SetFirebaseUidAction(value.orEmpty).run()
        }
    }

    @JvmStatic
    fun setFirebaseUserProperty(key: String, value: String? = null) {
        val orEmpty = key.orEmpty
        val orEmpty1 = value.orEmpty
        (ServiceLocator.firebaseAnalytics.value as FirebaseAnalyticsServiceImpl).analytics.setUserProperty(orEmpty, orEmpty1)
    }

    @JvmStatic
    fun logFacebookEvent(
        name: String,
        valueToSum: Float = 0f,
        params: Bundle? = null
    ) {
        // Forwards to FacebookTracker with the name after orEmpty. valueToSum and params are
        // passed unchanged, so zero handling is left to the tracker.
        FacebookTracker.trackEventWithValue(name.orEmpty, valueToSum, params)
    }

    @JvmStatic
    fun trackScreen(screen: String, param1: Int) {
        // Sends a "screen" game event with the numeric parameter as value1 and the screen name as
        // extra1.
        GameEventTracker.track("screen", value1 = param1, extra1 = screen.orEmpty)
    }

    @JvmStatic
    fun trackTutorialStep(name: String, step: String) {
        GameEventTracker.trackTutorialStep(name.orEmpty, step.orEmpty)
    }

    @JvmStatic
    fun trackTutorialCompleted() {
        // Does nothing while UserStateService is disabled. The preference flag is then left
        // untouched, so a later call made while the service is enabled can still send the event.
        if (UserStateService.enabled) {
            val prefs = PreferenceCache.instance
            val key = UserStateService.G_TUTORIAL_FINISH
            // Makes the event one-time per install data: it is sent only while the stored int is
            // 0, and the flag is then set to 1. A second call finds 1 and sends nothing. The event
            // is sent before the flag is written.
            if (prefs.getInt(key) == 0) {
                UserStateService.sendEvent("tutorial_completed")
                prefs.putInt(key, 1)
            }
        }
    }

    @JvmStatic
    fun trackLevelStarted(level: Int, score: Long = 0L, number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        // The three optional strings are normalised with trimOrNullIfBlank before they are stored
        // or tracked. The same pattern opens every level, stage and extra call below.
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        val levelTimer = chunkTracker.dependencies.levelTimer as LevelTimer
        (levelTimer.storage() as SayKitAnalyticsSettings).analyticLevel = level
        PreferenceCache.instance.putInt("SAYKIT_ANALYTIC_LEVEL", level)
        val storage = levelTimer.storage()
        val playingTimeTracker = levelTimer.timer()
        // refresh() and the totalTime read happen inside one synchronized block on the tracker, so
        // another caller that locks the same tracker cannot refresh between the two steps. The
        // snapshot becomes levelTime for this level.
        val playingTime = synchronized(playingTimeTracker) {
            playingTimeTracker.refresh()
            playingTimeTracker.totalTime
        }
        (storage as SayKitAnalyticsSettings).levelTime = playingTime
        // The started event carries score and number but no duration. Only the completed and
        // failed calls compute one through levelDuration(level).
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_started", value2 = score, value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        // Starting a level resets the interstitial-lost tracker after a debug log line. Stage and
        // extra starts below do the same; completed and failed calls do not.
        val interstitialLostTracker = chunkTracker.dependencies.interstitialLostTracker as InterstitialLostTracker
        (interstitialLostTracker.dependencies.logger as AndroidLogger).logDebug("[AdInterstitialLostTracker][levelStarted]")
        interstitialLostTracker.reset()
        // Only level starts notify UserStateService of an attempt. Stage and extra starts do not.
        UserStateService.onLevelAttempted()
    }

    @JvmStatic
    fun trackLevelCompleted(level: Int, score: Long = 0L, number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // Asks the level timer for the duration of this level number, so pass the same level as in
        // trackLevelStarted. value1 carries whole seconds and drops the fraction: a duration of
        // 95.8 s is sent as 95.
        val levelDuration = (chunkTracker.dependencies.levelTimer as LevelTimer).levelDuration(level)
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_completed", value1 = levelDuration.inWholeSeconds, value2 = score, value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        // After the event, the current chunk is closed as completed with no params and no tag. The
        // level outcome therefore also counts as a chunk outcome.
        chunkTracker.chunkCompleted(null, null)
        // Only level completion reports the level to UserStateService. trackLevelFailed below has
        // no matching call.
        UserStateService.onLevelCompleted(level)
    }

    @JvmStatic
    fun trackLevelFailed(level: Int, score: Long = 0L, number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // Computes the duration the same way as trackLevelCompleted, then sends level_failed and
        // closes the chunk as failed.
        val levelDuration = (chunkTracker.dependencies.levelTimer as LevelTimer).levelDuration(level)
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_failed", value1 = levelDuration.inWholeSeconds, value2 = score, value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        chunkTracker.chunkFailed(null, null)
    }

    @JvmStatic
    fun trackLevelStageStarted(number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        val levelTimer = chunkTracker.dependencies.levelTimer as LevelTimer
        (levelTimer.storage() as SayKitAnalyticsSettings).levelStageNumber = number
        val storage = levelTimer.storage()
        val playingTimeTracker = levelTimer.timer()
        val playingTime = synchronized(playingTimeTracker) {
            playingTimeTracker.refresh()
            playingTimeTracker.totalTime
        }
        (storage as SayKitAnalyticsSettings).levelStageTime = playingTime
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_stage_started", value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        val interstitialLostTracker = chunkTracker.dependencies.interstitialLostTracker as InterstitialLostTracker
        (interstitialLostTracker.dependencies.logger as AndroidLogger).logDebug("[AdInterstitialLostTracker][levelStageStarted]")
        interstitialLostTracker.reset()
    }

    @JvmStatic
    fun trackLevelStageCompleted(score: Long = 0L, number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // Looks up the duration by stage number, so the number must match the one passed to
        // trackLevelStageStarted. The chunk is then closed as completed.
        val stageDuration = (chunkTracker.dependencies.levelTimer as LevelTimer).stageDuration(number)
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_stage_completed", value1 = stageDuration.inWholeSeconds, value2 = score, value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        chunkTracker.chunkCompleted(null, null)
    }

    @JvmStatic
    fun trackLevelStageFailed(score: Long = 0L, number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // Same duration lookup as trackLevelStageCompleted, followed by level_stage_failed and a
        // failed chunk.
        val stageDuration = (chunkTracker.dependencies.levelTimer as LevelTimer).stageDuration(number)
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_stage_failed", value1 = stageDuration.inWholeSeconds, value2 = score, value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        chunkTracker.chunkFailed(null, null)
    }

    @JvmStatic
    fun trackLevelExtraStarted(number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        val levelTimer = chunkTracker.dependencies.levelTimer as LevelTimer
        (levelTimer.storage() as SayKitAnalyticsSettings).levelExtraTag = trimOrNullIfBlank2
        val storage = levelTimer.storage()
        val playingTimeTracker = levelTimer.timer()
        val playingTime = synchronized(playingTimeTracker) {
            playingTimeTracker.refresh()
            playingTimeTracker.totalTime
        }
        (storage as SayKitAnalyticsSettings).levelExtraTime = playingTime
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_extra_started", value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        val interstitialLostTracker = chunkTracker.dependencies.interstitialLostTracker as InterstitialLostTracker
        (interstitialLostTracker.dependencies.logger as AndroidLogger).logDebug("[AdInterstitialLostTracker][levelExtraStarted]")
        interstitialLostTracker.reset()
    }

    @JvmStatic
    fun trackLevelExtraCompleted(score: Long = 0L, number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // extraDuration is looked up by the normalised tag, so the completed or failed call needs
        // the same tag text as trackLevelExtraStarted. Whitespace around it is trimmed on both
        // sides.
        val extraDuration = (chunkTracker.dependencies.levelTimer as LevelTimer).extraDuration(trimOrNullIfBlank2)
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_extra_completed", value1 = extraDuration.inWholeSeconds, value2 = score, value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        chunkTracker.chunkCompleted(null, null)
    }

    @JvmStatic
    fun trackLevelExtraFailed(score: Long = 0L, number: Int = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        val trimOrNullIfBlank = extra1.trimOrNullIfBlank
        val trimOrNullIfBlank1 = extra2.trimOrNullIfBlank
        val trimOrNullIfBlank2 = tag.trimOrNullIfBlank
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // Mirrors trackLevelExtraCompleted with level_extra_failed and a failed chunk.
        val extraDuration = (chunkTracker.dependencies.levelTimer as LevelTimer).extraDuration(trimOrNullIfBlank2)
        chunkTracker.dependencies.analyticsTracker.trackEvent(
            "level_extra_failed", value1 = extraDuration.inWholeSeconds, value2 = score, value3 = number.toLong(),
            extra1 = trimOrNullIfBlank, extra2 = trimOrNullIfBlank1, tag = trimOrNullIfBlank2
        )
        chunkTracker.chunkFailed(null, null)
    }

    /**
     * The four currency calls forward to the currency tracker after normalising place and extra.
     * Amount and total are passed unchanged, including zero or negative values.
     */
    @JvmStatic
    fun trackHardIncome(
        amount: Long,
        total: Long,
        place: String? = null,
        extra: String? = null
    ) {
        (ServiceLocator.currencyTracker.value as CurrencyTrackerImpl).trackHardIncome(
            amount, total, place.trimOrNullIfBlank, extra.trimOrNullIfBlank
        )
    }

    @JvmStatic
    fun trackHardOutcome(
        amount: Long,
        total: Long,
        place: String? = null,
        extra: String? = null
    ) {
        (ServiceLocator.currencyTracker.value as CurrencyTrackerImpl).trackHardOutcome(
            amount, total, place.trimOrNullIfBlank, extra.trimOrNullIfBlank
        )
    }

    @JvmStatic
    fun trackSoftIncome(
        amount: Long,
        total: Long,
        place: String? = null,
        extra: String? = null
    ) {
        (ServiceLocator.currencyTracker.value as CurrencyTrackerImpl).trackSoftIncome(
            amount, total, place.trimOrNullIfBlank, extra.trimOrNullIfBlank
        )
    }

    @JvmStatic
    fun trackSoftOutcome(
        amount: Long,
        total: Long,
        place: String? = null,
        extra: String? = null
    ) {
        (ServiceLocator.currencyTracker.value as CurrencyTrackerImpl).trackSoftOutcome(
            amount, total, place.trimOrNullIfBlank, extra.trimOrNullIfBlank
        )
    }

    @JvmStatic
    fun trackItem(name: String, ownedItems: Int = 0, itemSourceType: SayKitItemSourceType, params: String? = null) {
        // Sends an "item" event with owned count as value1, the source type's code as value2, and
        // the params string after orEmpty as extra2.
        GameEventTracker.track(
            "item", value1 = ownedItems, value2 = itemSourceType.code, extra1 = name.orEmpty, extra2 = params.orEmpty
        )
    }

    @JvmStatic
    fun trackItem(name: String, ownedItems: Int = 0, itemSourceType: SayKitItemSourceType, params: Map<String, Any>? = null) {
        val orEmpty = name.orEmpty
        // The TypeToken keeps the Map<String, Any> generic type for serialization. When params is
        // null, an empty string is sent instead of JSON. The chunk overloads below pass null in
        // that case.
        val json = if (params != null) {
            JsonUtils.toJson(params, object : TypeToken<Map<String, Any>>() {}.type)
        } else {
            ""
        }
        GameEventTracker.track(
            "item", value1 = ownedItems, value2 = itemSourceType.code, extra1 = orEmpty, extra2 = json
        )
    }

    @JvmStatic
    fun trackItemLoss(name: String, ownedItems: Int = 0, itemSourceType: SayKitItemSourceType, params: String? = null) {
        // Same layout as trackItem, but under the event name item_loss.
        GameEventTracker.track(
            "item_loss", value1 = ownedItems, value2 = itemSourceType.code, extra1 = name.orEmpty, extra2 = params.orEmpty
        )
    }

    @JvmStatic
    fun trackItemLoss(name: String, ownedItems: Int = 0, itemSourceType: SayKitItemSourceType, params: Map<String, Any>? = null) {
        val orEmpty = name.orEmpty
        // The same map serialization as the map overload of trackItem, with item_loss as the event
        // name.
        val json = if (params != null) {
            JsonUtils.toJson(params, object : TypeToken<Map<String, Any>>() {}.type)
        } else {
            ""
        }
        GameEventTracker.track(
            "item_loss", value1 = ownedItems, value2 = itemSourceType.code, extra1 = orEmpty, extra2 = json
        )
    }

    @JvmStatic
    fun trackChunkStarted(name: String?, number: Int, params: String? = null, tag: String? = null) {
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // Passes the name, params and tag through trimOrNullIfBlank. The number is passed
        // unchanged.
        chunkTracker.chunkStarted(
            name.trimOrNullIfBlank, number, params.trimOrNullIfBlank, tag.trimOrNullIfBlank
        )
    }

    @JvmStatic
    fun trackChunkStarted(name: String?, number: Int, params: Map<String, Any>? = null, tag: String? = null) {
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        val trimOrNullIfBlank = name.trimOrNullIfBlank
        val trimOrNullIfBlank1 = tag.trimOrNullIfBlank
        // Serializes with the Gson instance held by the chunk tracker's JSON serializer rather
        // than JsonUtils. A null map yields null params, not a string.
        val json = if (params != null) {
            val serializer = chunkTracker.dependencies.jsonSerializer as JsonSerializer
            serializer.dependencies.gson.toJson(params, object : TypeToken<Map<String, Any>>() {}.type)
        } else {
            null
        }
        chunkTracker.chunkStarted(trimOrNullIfBlank, number, json, trimOrNullIfBlank1)
    }

    @JvmStatic
    fun trackChunkCompleted(params: String? = null, tag: String? = null) {
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // Closes the current chunk as completed with the normalised params and tag.
        chunkTracker.chunkCompleted(params.trimOrNullIfBlank, tag.trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackChunkCompleted(params: Map<String, Any>? = null, tag: String? = null) {
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        val trimOrNullIfBlank = tag.trimOrNullIfBlank
        // Map params go through the chunk tracker's Gson with the generic type kept. Null stays
        // null before chunkCompleted is called.
        val json = if (params != null) {
            val serializer = chunkTracker.dependencies.jsonSerializer as JsonSerializer
            serializer.dependencies.gson.toJson(params, object : TypeToken<Map<String, Any>>() {}.type)
        } else {
            null
        }
        chunkTracker.chunkCompleted(json, trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackChunkFailed(params: String? = null, tag: String? = null) {
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        // Closes the current chunk as failed with the normalised params and tag.
        chunkTracker.chunkFailed(params.trimOrNullIfBlank, tag.trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackChunkFailed(params: Map<String, Any>? = null, tag: String? = null) {
        val chunkTracker = ServiceLocator.chunkTracker.value as ChunkTrackerImpl
        val trimOrNullIfBlank = tag.trimOrNullIfBlank
        // Uses the same serialization as the completed overload, then calls chunkFailed.
        val json = if (params != null) {
            val serializer = chunkTracker.dependencies.jsonSerializer as JsonSerializer
            serializer.dependencies.gson.toJson(params, object : TypeToken<Map<String, Any>>() {}.type)
        } else {
            null
        }
        chunkTracker.chunkFailed(json, trimOrNullIfBlank)
    }

    @JvmStatic
    fun trackEvent(name: String, param1: Long = 0, param2: Long = 0, param3: Long = 0, extra1: String? = null, extra2: String? = null, tag: String? = null) {
        // Unlike the level calls, name and extras are passed as given, without trimming or null
        // normalisation.
        ServiceLocator.analyticsTracker.value.trackEvent(
            name, value1 = param1, value2 = param2, value3 = param3, extra1 = extra1, extra2 = extra2, tag = tag
        )
    }

    @JvmStatic
    fun trackClick(screen: String, element: String, param1: Int) {
        // Delegates to ClickTracker with all arguments unchanged.
        ClickTracker.trackClick(screen, element, param1)
    }

    @JvmStatic
    fun trackAvailableMemory() {
        // The memory measurement runs in a launched coroutine, so it happens after this method
        // returns.
        coroutineScopeLogic.launch {
            memoryTracker.trackAvailableMemory()
        }
    }

    @JvmStatic
    fun trackApplicationLoaded() {
        val appLoadedTimer = ServiceLocator.appLoadedTimer.value as AppLoadedTimerImpl

        GameEventTracker.track(
            "app_loaded",
            value1 = appLoadedTimer.dependencies.timeDiffer.getDiff(appLoadedTimer.timeCreated).inWholeMilliseconds.toInt(),
            value2 = (storage as SayKitAnalyticsSettings).freespace
        )
    }

    @JvmStatic
    suspend fun trackInterstitialOffer(place: String?, impressionId: String? = null) {
        // Runs on the main dispatcher combined with NonCancellable, so the offer is still tracked
        // if the caller's coroutine is cancelled while it waits.
        withContext((coroutineContexts as CoroutineContextHolder2).mainDispatcher.value + NonCancellable) {
            adManager.trackInterstitialOffer(place, impressionId)
        }
    }

    @JvmStatic
    suspend fun trackRewardedOffer(place: String?, impressionId: String? = null, result: Int? = null) {
        // A missing result counts as success. A given result is judged by
        // RewardedOfferResult.isSuccess before it reaches the ad manager.
        val success = if (result != null) RewardedOfferResult.isSuccess(result) else true
        withContext((coroutineContexts as CoroutineContextHolder2).mainDispatcher.value + NonCancellable) {
            adManager.trackRewardedOffer(place, impressionId, success)
        }
    }

    @JvmStatic
    fun hasLocalization(key: String?): Boolean {
        val orEmpty = key.orEmpty
        val bundles = (ServiceLocator.localization.value as LocalizationImpl).bundles
        // Returns true if any bundle's strings contain the key. Null bundles and bundles whose
        // strings() is null count as not containing it, and with no bundles the answer is false.
        return bundles.any { it?.strings()?.containsKey(orEmpty) ?: false }
    }

    @JvmStatic
    fun getLocalization(key: String?, val1: String? = null, val2: String? = null, val3: String? = null, val4: String? = null, val5: String? = null): SayKitLocalization {
        val orEmpty = key.orEmpty
        // Up to five substitution values are passed to the localization service with the key after
        // orEmpty.
        return (ServiceLocator.localization.value as LocalizationImpl).get(orEmpty, val1, val2, val3, val4, val5)
    }

    @InternalApi
    @JvmStatic
    val localizationPaths: Flow<List<String>> get() = (ServiceLocator.localization.value as LocalizationImpl).paths

    @JvmStatic
    fun getPrioritizedLanguages(): Set<String> {
        return (ServiceLocator.localization.value as LocalizationImpl).prioritizedLanguages
    }

    /**
     * Reads the initializer's current state. Many members below compare it with
     * SayKitInitState.Done before doing anything.
     */
    @JvmStatic
    val initState: SayKitInitState get() = (initializer as InitializerImpl).state

    @JvmStatic
    fun initIfNeeded(
        config: SayKitConfig?,
        environmentParams: String? = null,
        rawConfigJson: String? = null
    ) {
        // A null config fails right away with IllegalArgumentException on the caller's thread.
        // Initialization itself runs later in a launched coroutine, so returning here does not
        // mean the SDK is ready; watch initState or the init-state callback.
        config ?: throw IllegalArgumentException("config is null")
        coroutineScopeLogic.launch {
            initializer.initIfNeeded(config, environmentParams, rawConfigJson)
        }
    }

    /**
     * Each setter stores the callback on its service, replacing any earlier one. Passing null
     * clears it.
     */
    object Callbacks {
        @JvmStatic
        fun setInitStateChangedCallback(callback: SayKitInitStateChangedCallback?) {
            (initializer as InitializerImpl).initStateChangedCallback = callback
        }

        @JvmStatic
        fun setOfferwallRewardReceivedCallback(callback: SayKitOfferwallRewardReceivedCallback?) {
            (offerwallManager as OfferwallManager).rewardCallback = callback
        }

        @JvmStatic
        fun setNotificationTokenReceivedCallback(callback: SayKitNotificationTokenReceivedCallback?) {
            NotificationTokenManager.callback = callback
        }

        @InternalApi
        @JvmStatic
        fun setDeepLinkReceivedCallback(callback: SayKitDeepLinkReceivedCallback?) {
            (deepLinkHandler as DeepLinkHandler).callback = callback
        }

        @InternalApi
        @JvmStatic
        fun setRemoteConfigUpdatedCallback(callback: SayKitRemoteConfigUpdatedCallback?) {
            RemoteConfigState.updatedCallback = callback
        }
    }

    @JvmStatic
    fun initSharedModule(activity: Activity?) {
        // Throws IllegalArgumentException for null before the shared-module extension runs on the
        // activity.
        activity ?: throw IllegalArgumentException("activity is null")

        activity.initSharedModule()
    }

    @JvmStatic
    fun <T> attachActivity(activity: T?) where T : Activity, T : ActivityResultRegistryOwner, T : LifecycleOwner {
        // Throws IllegalArgumentException for null. The activity must also be a result-registry
        // owner and a lifecycle owner, as the type bounds require.
        activity ?: throw IllegalArgumentException("activity is null")

        // Registers the activity's Application with ServiceLocator before the game activity
        // tracker receives the activity.
        ServiceLocator.setApplication(activity.application)

        val gameActivityTracker = ServiceLocator.gameActivityTracker.value as GameActivityTracker
        gameActivityTracker.handleUpdate(activity)
    }

    @JvmStatic
    fun handleActivityIntent(intent: Intent, isActivityStarting: Boolean) {
        // The notification flag is read before the URI is looked at, because a notification intent
        // takes precedence over any data it carries.
        val isNotification = intent.getBooleanExtra("saykit.notification", false)

        val data = intent.data
        var action: DeepLinkAction? = null

        // Only two hosts become internal actions. For example, host webshop with state=login gives
        // WebShopLogin, and state=purchase gives WebShopPurchase. Any other state, or any other
        // host, leaves action null, and the URI then falls through to the general deep-link
        // branch.
        if (data != null) {
            when (data.host) {
                "webshop" -> {
                    when (data.getQueryParameter("state")) {
                        "login" -> {
                            action = WebShopLogin(QueryParamsParser.parseQueryParams(data))
                        }
                        "purchase" -> {
                            action = WebShopPurchase(QueryParamsParser.parseQueryParams(data))
                        }
                    }
                }
                "saypay" -> {
                    action = SayPayBrowserResult(QueryParamsParser.parseQueryParams(data))
                }
            }
        }

        // The branches are exclusive and checked in this order: notification open, recognised
        // internal link, any other data URI, then the support-shortcut extra. An intent with none
        // of these is ignored.
        if (isNotification) {
            coroutineScopeLogic.launch {
                notificationCenter.onNotificationOpened(isActivityStarting, intent)
            }
        } else if (action != null) {
            (deepLinkHandler as DeepLinkHandler).handleInternalLink(data, action)
        } else if (data != null) {
            coroutineScopeLogic.launch {
                deepLinkHandler.onDeepLink(data)
            }
        } else if (intent.getBooleanExtra("saykit.shortcut.support", false)) {
            // The callback is captured before launch, and the shortcut coroutine runs on the
            // support shortcut manager's own scope rather than the logic scope.
            val supportShortcut = ServiceLocator.supportComponent.value.supportShortcut.value as SupportShortcutManager
            val callback = supportPageOpenedCallback
            supportShortcut.dependencies.scope.launch {
                CreateShortcutSuspend(supportShortcut, callback)()
            }
        }
    }

    /**
     * True until init is Done: a deep link that arrives before then waits in the deep-link
     * handler's pending list and is handled once init is done.
     */
    @JvmStatic
    internal fun isHandleActivityIntentPending(): Boolean = (initializer as InitializerImpl).state != SayKitInitState.Done

    @JvmStatic
    fun getRequestConfigTimestamp(): Int {
        // Returns -1 until init is Done. After that, it returns the runtime timestamp of the
        // current remote config.
        if ((initializer as InitializerImpl).state != SayKitInitState.Done) {
            return -1
        }
        return RemoteConfigState.config.runtime.timestamp
    }

    @JvmStatic
    fun getGdprStatus(): Boolean {
        if ((initializer as InitializerImpl).state == SayKitInitState.Done) {
            val consentManager = consentManager as ConsentManager2
            // Consent counts only if it was granted and the grant is not older than the current
            // policy timestamp. For example, gdprTimestamp 200 with grantedTimestamp 150 gives
            // false, and with grantedTimestamp 200 gives true. Before Done the answer is always
            // false.
            if ((consentManager.delegate.consentStorage as ConsentStorage).consentGranted &&
                consentManager.appRuntime.gdprTimestamp <= (consentManager.delegate.consentStorage as ConsentStorage).grantedTimestamp
            ) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isGdprApplicable(): Boolean {
        if ((initializer as InitializerImpl).state == SayKitInitState.Done) {
            val consentManager = consentManager as ConsentManager2
            // All three must hold: GDPR enabled in remote config, the runtime marked published,
            // and a positive gdprTimestamp. A timestamp of 0 makes it not applicable.
            if (RemoteConfigState.gdprEnabled && consentManager.appRuntime.published && consentManager.appRuntime.gdprTimestamp > 0) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun revokeGdprConsent() {
        // Before init is Done the call is silently dropped, not queued.
        if ((initializer as InitializerImpl).state == SayKitInitState.Done) {
            coroutineScopeLogic.launch {
                consentManager.revokeConsent()
            }
        }
    }

    @JvmStatic
    fun getGameSettingsJson(): String {
        // Returns the game-settings JSON from whatever config RemoteConfigState holds at the
        // moment of the call.
        return RemoteConfigState.config.gameSettingsJson
    }

    @JvmStatic
    fun getRemoteConfigPath(): String {
        // The file is derived from the app's files directory and the current app version name, so
        // a different version name resolves to its own path.
        return RemoteConfigState.configFile(
            ServiceLocator.filesDir.value.dir,
            appInfo.version.name
        ).absolutePath
    }

    @JvmStatic
    fun setPlayerId(value: String?) {
        // Assigns the player id asynchronously on the logic scope. A null value is passed on as
        // is.
        coroutineScopeLogic.launch {
            playerId.set(value)
        }
    }

    @JvmStatic
    fun setExperimentDeviceId(value: String?) {
        coroutineScopeLogic.launch {
            // The value goes through orEmpty, and the lambda runs with the launched coroutine
            // scope as its receiver argument.
            SetExperimentDeviceIdLambda(value.orEmpty)(this)
        }
    }

    @JvmStatic
    fun setGameContext(context: String?) {
        // A null context is ignored and keeps the previous game context. Any non-null string, even
        // an empty one, replaces it.
        if (context == null) {
            return
        }
        (ServiceLocator.gameContext.value as GameContextImpl).set(context)
    }

    @JvmStatic
    fun getPremiums(): StateFlow<Boolean> {
        return (premiumManager as PremiumManagerImpl).isPremium
    }

    /**
     * Refreshes and reads total playing time under the tracker's lock, then cuts it to whole
     * seconds. For example, 125.9 s becomes 125.
     */
    @JvmStatic
    fun getPlayingTime(): Int {
        val playingTimeTracker = ServiceLocator.playingTimeTracker.value as PlayingTimeTrackerImpl
        val playingTime = synchronized(playingTimeTracker) {
            playingTimeTracker.refresh()
            playingTimeTracker.totalTime
        }
        return playingTime.inWholeSeconds.toInt()
    }

    /**
     * Most calls here build a billing task and hand it to the request handler with a callback that
     * receives a text result. acceptProduct is the exception and passes no callback.
     */
    object Purchases {
        @JvmStatic
        fun getPurchasedProducts(callback: (text: String) -> Unit) {
            val billingRequestHandler = billingRequestHandler as BillingRequestHandlerImpl
            billingRequestHandler.request(callback, PurchasedProductsTask(billingRequestHandler))
        }

        @JvmStatic
        fun getNonConfirmedProducts(callback: (text: String) -> Unit) {
            val billingRequestHandler = billingRequestHandler as BillingRequestHandlerImpl
            billingRequestHandler.request(callback, NonConfirmedProductsTask(billingRequestHandler))
        }

        @JvmStatic
        fun purchaseProduct(
            productDetailsJson: String?,
            placement: String?,
            impressionId: String?,
            offerId: String?,
            productAliasId: String?,
            callback: (text: String) -> Unit
        ) {
            val billingRequestHandler = billingRequestHandler as BillingRequestHandlerImpl
            billingRequestHandler.request(
                callback,
                PurchaseProductTask(billingRequestHandler, placement, impressionId, offerId, productAliasId, productDetailsJson)
            )
        }

        @JvmStatic
        fun fetchProducts(productIdsJson: String?, callback: (text: String) -> Unit) {
            val billingRequestHandler = billingRequestHandler as BillingRequestHandlerImpl
            billingRequestHandler.request(callback, FetchProductsTask(billingRequestHandler, productIdsJson))
        }

        @JvmStatic
        fun checkInAppProduct(productId: String?, callback: (text: String) -> Unit) {
            // The product id is normalised before the check task is built, so a blank id reaches
            // the task as whatever trimOrNullIfBlank yields.
            val trimOrNullIfBlank = productId.trimOrNullIfBlank
            val billingRequestHandler = billingRequestHandler as BillingRequestHandlerImpl
            billingRequestHandler.request(callback, CheckInAppProductTask(billingRequestHandler, trimOrNullIfBlank))
        }

        @JvmStatic
        fun acceptProduct(productDetailsJson: String?) {
            val billingRequestHandler = billingRequestHandler as BillingRequestHandlerImpl
            // Uses the static launchRequest without a callback, so the caller gets no result for
            // the accept.
            BillingRequestHandlerImpl.launchRequest(
                billingRequestHandler, AcceptProductTask(billingRequestHandler, productDetailsJson)
            )
        }

        @JvmStatic
        fun setWebShopParams(externalId: String?, context: String?) {
            (billingRequestHandler as BillingRequestHandlerImpl).setWebShopParams(externalId, context)
        }

        @JvmStatic
        fun showWebShop(externalId: String?, context: String?) {
            (billingRequestHandler as BillingRequestHandlerImpl).showWebShop(externalId, context)
        }

        @JvmStatic
        fun restoreProducts(timeout: Int, productDetailsJson: (text: String) -> Unit) {
            val billingRequestHandler = billingRequestHandler as BillingRequestHandlerImpl
            // The parameter named productDetailsJson is the result callback. The timeout is passed
            // unchanged to FetchWithRetry.
            billingRequestHandler.request(productDetailsJson, FetchWithRetry(timeout, billingRequestHandler))
        }

        @JvmStatic
        fun setOnNonConfirmedPurchaseReceived(callback: () -> Unit) {
            (billingManager as BillingManagerImpl).onNonConfirmedPurchaseReceived = callback
        }

        @JvmStatic
        fun openGooglePlaySubscriptionCenter(productId: String?) {
            coroutineScopeLogic.launch {
                googlePlaySubscriptions.open(productId)
            }
        }

        @JvmStatic
        fun trackInAppOffer(place: String?, extra: String?) {
            coroutineScopeLogic.launch {
                // Runs the purchase-offer tracking task for the place and extra on the logic
                // scope.
                TrackPurchase(place, extra)()
            }
        }

        @JvmStatic
        fun getSubscriptionExpirationTimestamp(): Int {
            // Reads vip_expire_at from the current runtime config with no init check, so before a
            // config is loaded it returns whatever that config holds.
            return RemoteConfigState.config.runtime.vip_expire_at
        }
    }

    /**
     * These calls only launch catalogue work on the logic scope. The show callback is handed to
     * the catalogue manager rather than being called here.
     */
    object NonPublic {
        object SayCatalogue {
            @JvmStatic
            fun trackOffer(source: String?) {
                coroutineScopeLogic.launch {
                    sayCatalogueManager.trackOffer(source)
                }
            }

            @JvmStatic
            fun show(
                placement: String?,
                params: String?,
                callback: SayKitSayCatalogShownCallback?
            ) {
                coroutineScopeLogic.launch {
                    sayCatalogueManager.show(placement, params, callback)
                }
            }
        }
    }

    /**
     * Each notification call launches its work and returns at once. Calls made one after another
     * are separate launches with no ordering guarantee shown here.
     */
    object Notifications {
        @JvmStatic
        fun scheduleNotification(requestJson: String) {
            coroutineScopeLogic.launch {
                notificationCenter.scheduleNotification(requestJson)
            }
        }

        @JvmStatic
        fun removeScheduledNotification(notificationId: String) {
            coroutineScopeLogic.launch {
                notificationCenter.removeScheduledNotification(notificationId)
            }
        }

        @JvmStatic
        fun removeDeliveredNotification(notificationId: String) {
            coroutineScopeLogic.launch {
                notificationCenter.removeDeliveredNotification(notificationId)
            }
        }

        @JvmStatic
        fun removeAllScheduledNotifications() {
            coroutineScopeLogic.launch {
                notificationCenter.removeAllScheduledNotifications()
            }
        }

        @JvmStatic
        fun removeAllDeliveredNotifications() {
            coroutineScopeLogic.launch {
                notificationCenter.removeAllDeliveredNotifications()
            }
        }
    }

    object Debug {
        @JvmStatic
        fun setLogsEnabled(enabled: Boolean) {
            coroutineScopeLogic.launch {
                localConfig.setLogsEnabled(enabled)
            }
        }

        @JvmStatic
        fun overrideTrackLevel(level: Int) {
            coroutineScopeLogic.launch {
                // Sets the analytic level on the logic scope through SetAnalyticLevel.
                // trackLevelStarted writes the same settings field directly.
                SetAnalyticLevel(level)()
            }
        }

        @JvmStatic
        suspend fun showMediationDebugger() {
            // Shows the mediation debugger on the main dispatcher and is not cancelled along with
            // the caller.
            withContext((coroutineContexts as CoroutineContextHolder2).mainDispatcher.value + NonCancellable) {
                adManager.showMediationDebugger()
            }
        }

        @JvmStatic
        fun getThermalState(): String {
            return (powerTracker as PowerTrackerImpl).thermalState
        }
    }

    /**
     * These getters return the flows held by the interstitial or banner manager. Every call
     * returns the current manager's flow, and no readiness check is made.
     */
    @JvmStatic
    fun getInterstitialShownFlow(): Flow<SayKitAdShownData> {
        return ((adManager as AdManagerImpl).dependencies.fullscreenAdManager as InterstitialManager).interstitialShown
    }

    @JvmStatic
    fun getInterstitialDisplayedFlow(): Flow<SayKitAdDisplayedData> {
        return ((adManager as AdManagerImpl).dependencies.fullscreenAdManager as InterstitialManager).interstitialDisplayed
    }

    @JvmStatic
    fun getInterstitialRevenuePaidFlow(): Flow<SayKitAdRevenuePaidData> {
        return ((adManager as AdManagerImpl).dependencies.fullscreenAdManager as InterstitialManager).interstitialRevenuePaid
    }

    @JvmStatic
    fun getRewardedShownFlow(): Flow<SayKitAdShownData> {
        return ((adManager as AdManagerImpl).dependencies.fullscreenAdManager as InterstitialManager).rewardedShown
    }

    @JvmStatic
    fun getRewardedDisplayedFlow(): Flow<SayKitAdDisplayedData> {
        return ((adManager as AdManagerImpl).dependencies.fullscreenAdManager as InterstitialManager).rewardedDisplayed
    }

    @JvmStatic
    fun getRewardedRevenuePaidFlow(): Flow<SayKitAdRevenuePaidData> {
        return ((adManager as AdManagerImpl).dependencies.fullscreenAdManager as InterstitialManager).rewardedRevenuePaid
    }

    @JvmStatic
    fun getBannerShownFlow(): Flow<SayKitAdShownData> {
        return ((adManager as AdManagerImpl).dependencies.bannerManager as BannerAdManager).bannerShown
    }

    @JvmStatic
    fun getBannerDisplayedFlow(): Flow<SayKitAdDisplayedData> {
        return ((adManager as AdManagerImpl).dependencies.bannerManager as BannerAdManager).bannerDisplayed
    }

    @JvmStatic
    fun getBannerRevenuePaidFlow(): Flow<SayKitAdRevenuePaidData> {
        return ((adManager as AdManagerImpl).dependencies.bannerManager as BannerAdManager).bannerRevenuePaid
    }

    @JvmStatic
    fun getBannerFirstRenderFlow(): Flow<Boolean> {
        return ((adManager as AdManagerImpl).dependencies.bannerManager as BannerAdManager).bannerFirstRender
    }

    @JvmStatic
    suspend fun showOfferwall(tag: String?) {
        // Unlike the ad and premium calls, this uses only the main dispatcher without
        // NonCancellable, so cancelling the caller can interrupt the show.
        withContext((ServiceLocator.coroutineContexts.value as CoroutineContextHolder2).mainDispatcher.value) {
            offerwallManager.show(tag)
        }
    }

    @JvmStatic
    suspend fun showOfferwall(tag: String?, update: Boolean) {
        withContext((ServiceLocator.coroutineContexts.value as CoroutineContextHolder2).mainDispatcher.value) {
            offerwallManager.show(tag, update)
        }
    }

    @JvmStatic
    suspend fun showBanner() {
        // Banner show and hide both run on the main dispatcher under NonCancellable.
        withContext((coroutineContexts as CoroutineContextHolder2).mainDispatcher.value + NonCancellable) {
            adManager.showBanner()
        }
    }

    @JvmStatic
    suspend fun hideBanner() {
        withContext((coroutineContexts as CoroutineContextHolder2).mainDispatcher.value + NonCancellable) {
            adManager.hideBanner()
        }
    }

    @JvmStatic
    fun getStartInterstitialTimeout(): Int {
        // Reads the interstitial start timeout from the current runtime config without checking
        // init state.
        return RemoteConfigState.config.runtime.interstitial_start_timeout
    }

    @JvmStatic
    fun isInterstitialAvailable(place: String?, countdown: Duration): Boolean {
        val adManager = adManager as AdManagerImpl
        // checkReady receives the call's name as a label. While the ad manager is not ready, the
        // availability answer is false.
        if (adManager.checkReady("isInterstitialAvailable")) {
            return (adManager.dependencies.fullscreenAdManager as InterstitialManager).isInterstitialAvailable(place, countdown)
        }
        return false
    }

    @JvmStatic
    fun isInterstitialAvailable(place: String?): Boolean {
        // The overload without a countdown uses Duration.ZERO.
        val countdown = Duration.ZERO
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("isInterstitialAvailable")) {
            return (adManager.dependencies.fullscreenAdManager as InterstitialManager).isInterstitialAvailable(place, countdown)
        }
        return false
    }

    @JvmStatic
    fun showInterstitial(place: String?, countdown: Duration, callback: SayKitInterstitialClosedCallback? = null): Boolean {
        val adManager = adManager as AdManagerImpl
        // Returns the manager's result once ads are ready, and false otherwise, in which case the
        // callback is not passed on.
        if (adManager.checkReady("showInterstitial")) {
            return (adManager.dependencies.fullscreenAdManager as InterstitialManager).showInterstitial(place, countdown, false, callback)
        }
        return false
    }

    @JvmStatic
    fun showInterstitial(place: String?, callback: SayKitInterstitialClosedCallback? = null): Boolean {
        val countdown = Duration.ZERO
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("showInterstitial")) {
            return (adManager.dependencies.fullscreenAdManager as InterstitialManager).showInterstitial(place, countdown, false, callback)
        }
        return false
    }

    @JvmStatic
    fun isRewardedAvailable(place: String?): Boolean {
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("isRewardedAvailable")) {
            val interstitialManager = adManager.dependencies.fullscreenAdManager as InterstitialManager
            val availability = interstitialManager.rewardedAvailability(place)
            // Only RewardedNotReady is tracked as not-ready. Any other availability that is not
            // RewardedReady returns false without tracking.
            if (availability is RewardedNotReady) {
                val format = AdFormat.Rewarded
                val placeName: String
                // Normalises the place for tracking. Null becomes ad_rewarded_null, a blank string
                // becomes ad_rewarded_empty, and " bonus " becomes "bonus".
                if (place == null) {
                    placeName = "ad_rewarded_null"
                } else {
                    val trimmed = place.trim()
                    placeName = if (trimmed.isEmpty()) "ad_rewarded_empty" else trimmed
                }
                interstitialManager.trackNotReady(format, placeName)
            }
            return availability is RewardedReady
        }
        return false
    }

    @JvmStatic
    fun isRewardedPlacementAvailable(place: String?): Boolean {
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("isRewardedPlacementAvailable")) {
            val config = RemoteConfigState.config
            val placeName: String
            // Uses the same place-name normalisation as isRewardedAvailable before the
            // remote-config lookup.
            if (place == null) {
                placeName = "ad_rewarded_null"
            } else {
                val trimmed = place.trim()
                placeName = if (trimmed.isEmpty()) "ad_rewarded_empty" else trimmed
            }
            val adsPlace = config.findAdsPlace(placeName)
            // A place not found in the config yields null, and null is not AdsPlaceDisabled, so
            // unknown places count as available. Only an explicit disabled status returns false.
            return adsPlace?.status !is AdsPlaceDisabled
        }
        return false
    }

    @JvmStatic
    fun showRewarded(place: String?, callback: SayKitRewardedClosedCallback? = null): Boolean {
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("showRewarded")) {
            // Returns false without passing on the callback when the ad manager is not ready.
            return (adManager.dependencies.fullscreenAdManager as InterstitialManager).showRewarded(place, false, callback)
        }
        return false
    }

    @JvmStatic
    fun isInPlayAvailable(): Boolean {
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("isInPlayAdAvailable")) {
            val inPlayState = (adManager.dependencies.inPlayManager as InPlayManager).dependencies.inPlayState as InPlayState
            // Available means the in-play state holds at least one ad. Premium status and the
            // enabled flag are not checked here, unlike showInPlay.
            return inPlayState.availableAds.value.isNotEmpty()
        }
        return false
    }

    @JvmStatic
    fun showInPlay(
        x: Int,
        y: Int,
        width: Int,
        height: Int
    ): Boolean {
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("showInPlay")) {
            val inPlayManager = adManager.dependencies.inPlayManager as InPlayManager
            // Gates in order: ready, not premium, in-play enabled, and a frame accepted by
            // setFrame. Only when all pass does the placement become visible and the call return
            // true.
            if ((inPlayManager.dependencies.premiumManager as PremiumManagerImpl).isPremium.value) {
                return false
            }
            val inPlayState = inPlayManager.dependencies.inPlayState as InPlayState
            if (!inPlayState.enabled) {
                return false
            }
            if (!inPlayState.setFrame(x, y, width, height)) {
                return false
            }
            inPlayState.visible.value = true
            return true
        }
        return false
    }

    @JvmStatic
    fun hideInPlay() {
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("hideInPlay")) {
            val inPlayState = (adManager.dependencies.inPlayManager as InPlayManager).dependencies.inPlayState as InPlayState
            // Hiding only changes visibility while in-play is enabled. Otherwise nothing is
            // changed.
            if (inPlayState.enabled) {
                inPlayState.visible.value = false
            }
        }
    }

    @JvmStatic
    fun getBackgroundBannerSize(): Int {
        val adManager = adManager as AdManagerImpl
        if (adManager.checkReady("bannerHeightPx")) {
            val bannerManager = adManager.dependencies.bannerManager as BannerAdManager
            // Returns the banner height in pixels from the size provider, or -1 while ads are not
            // ready.
            return (bannerManager.dependencies.bannerSizeProvider as BannerSizeProvider).heightPx()
        }
        return -1
    }

    @JvmStatic
    fun getCurrentLanguage(): String {
        // Reflects the effective language, including an override, whereas getSystemLanguage and
        // RuntimeInfo.language read the system provider.
        return (languageManager as LanguageManagerImpl).languageState.languageFlow.value
    }

    @JvmStatic
    fun getSystemLanguage(): String {
        return ((languageManager as LanguageManagerImpl).dependencies.systemLanguageProvider as SystemLanguageProvider)
            .systemLanguageState().languageFlow.value
    }

    @JvmStatic
    fun overrideLanguage(language: String?): Boolean {
        // A language that trimOrNullIfBlank turns into null returns false without calling the
        // manager. Otherwise the manager's result is returned.
        val nonBlankValue = language.trimOrNullIfBlank ?: return false
        return (languageManager as LanguageManagerImpl).overrideLanguage(nonBlankValue)
    }

    @JvmStatic
    fun getPrivacyPolicyLink(): String {
        val privacyPolicy = ServiceLocator.privacyPolicy.value as PrivacyPolicyImpl
        // Locale.CHINA.language is "zh", so any Chinese language selects the privacy-policy-cn
        // path. Every other language gets privacy-policy. Both URLs are built with OkHttp's
        // HttpUrl.Builder over https.
        if ((privacyPolicy.dependencies.languageManager as LanguageManagerImpl).languageState.language == Locale.CHINA.language) {
            return HttpUrl.Builder().scheme("https").host("publisher.example").addPathSegment("privacy-policy-cn").build().toString()
        }
        return HttpUrl.Builder().scheme("https").host("publisher.example").addPathSegment("privacy-policy").build().toString()
    }

    @JvmStatic
    fun getAttributionData(): SayKitAttributionData {
        val raw = AttributionManager.raw()
        val status: SayKitAttributionStatus
        // No raw attribution yet means InProgress with campaign and creative passed through
        // orEmpty. Any raw data, even with empty fields, means Ready.
        if (raw == null) {
            status = SayKitAttributionStatus.InProgress
        } else {
            status = SayKitAttributionStatus.Ready
        }

        val data = SayKitAttributionData(
            status,
            raw?.campaign.orEmpty,
            raw?.creative.orEmpty
        )

        val json = JsonObject()
        json.addProperty("status", data.status.text)
        json.addProperty("campaign", data.campaign)
        json.addProperty("creative", data.creative)
        // Every call logs an sk_attribution_data event holding status, campaign and creative as a
        // JSON string, so polling this method sends one event per poll.
        ServiceLocator.analyticsTracker.value.trackEvent("sk_attribution_data", extra1 = json.toString())
        return data
    }

    @JvmStatic
    suspend fun enablePremium(force: Boolean) {
        withContext((coroutineContexts as CoroutineContextHolder2).mainDispatcher.value + NonCancellable) {
            premiumManager.enablePremium(force)
        }
    }

    @JvmStatic
    suspend fun enablePremium() {
        // Delegates with force set to false.
        enablePremium(false)
    }

    @JvmStatic
    suspend fun disablePremium(force: Boolean) {
        // Runs on the main dispatcher under NonCancellable, like enablePremium.
        withContext((coroutineContexts as CoroutineContextHolder2).mainDispatcher.value + NonCancellable) {
            premiumManager.disablePremium(force)
        }
    }

    suspend fun disablePremium() {
        // Delegates with force set to false.
        disablePremium(false)
    }

    @JvmStatic
    fun requestConfigMigration(sourceVersion: String?) {
        coroutineScopeLogic.launch {
            // Asks for a migration from the given source version on the logic scope. A null
            // version is passed on unchanged.
            remoteConfigManager.requestMigration(sourceVersion)
        }
    }

    @JvmStatic
    fun requestRemoteConfigUpdate(): Boolean {
        val currentDuration = ServiceLocator.currentDuration
        // Updates are throttled to one request per 15 seconds
        if (currentDuration.value.getValue().inWholeSeconds.toInt() - RemoteConfigState.lastUpdateRequestSeconds > 15) {
            // The stored timestamp is a second read of the clock, made after the check, and it
            // starts the next throttle window.
            RemoteConfigState.lastUpdateRequestSeconds = currentDuration.value.getValue().inWholeSeconds.toInt()
            coroutineScopeLogic.launch {
                remoteConfigManager.update()
            }
            return true
        }
        return false
    }

    @JvmStatic
    fun showRateAppPopup(): Boolean {
        val rateAppManager = ServiceLocator.rateAppManager.value as RateAppManagerImpl
        // Only the first request is honoured while wasRequested stays true. Later calls, including
        // the custom variant, return false.
        if (rateAppManager.wasRequested.value) {
            return false
        }

        // The shown flag is set and the storage event emitted under StorageState.LOCK, so the two
        // happen together with respect to other holders of that lock.
        synchronized(StorageState.LOCK) {
            StorageState.rateAppPopupShown = true
            StorageState.eventChannel.tryEmit(Unit)
        }
        // wasRequested is set before the review is launched, so a second call made during the
        // request is already refused.
        rateAppManager.wasRequested.value = true

        rateAppManager.dependencies.eventLogger.track("rate_app")
        rateAppManager.dependencies.coroutineScope.launch {
            rateAppManager.requestReview()
        }
        return true
    }

    @JvmStatic
    fun showCustomRateAppPopup(rate: Int = 0): Boolean {
        val rateAppManager = ServiceLocator.rateAppManager.value as RateAppManagerImpl
        if (rateAppManager.wasRequested.value) {
            return false
        }

        synchronized(StorageState.LOCK) {
            StorageState.rateAppPopupShown = true
            StorageState.eventChannel.tryEmit(Unit)
        }
        rateAppManager.wasRequested.value = true

        // The custom variant logs the rating with extra1 "custom" and does not launch the store
        // review request.
        rateAppManager.dependencies.eventLogger.log("rate_app", value1 = rate, extra1 = "custom")
        return true
    }

    @JvmStatic
    fun getRateAppStatus(): Boolean {
        val rateAppManager = ServiceLocator.rateAppManager.value as RateAppManagerImpl
        return rateAppManager.wasRequested.value
    }

    @JvmStatic
    fun getNotificationToken(): String {
        // Returns an empty string while no token has been received.
        return NotificationTokenManager.token ?: ""
    }

    @JvmStatic
    fun requestNotificationToken() {
        coroutineScopeLogic.launch {
            // Requests the token asynchronously. The result reaches callers through the
            // token-received callback or a later getNotificationToken.
            notificationCenter.requestToken()
        }
    }

    @JvmStatic
    fun getSessionId(): String {
        // Returns whatever refreshSessionId gives on the session tracker at the time of the call.
        return (ServiceLocator.sessionIdProvider.value as SessionTracker).refreshSessionId()
    }

    @JvmStatic
    fun getFreeMemory(): Int {
        return (ServiceLocator.memoryInfo.value as MemoryInfoImpl).freeMemory()
    }

    @JvmStatic
    fun getTotalMemory(): Int {
        val memoryInfo = ServiceLocator.memoryInfo.value as MemoryInfoImpl
        // Bytes to megabytes
        return (memoryInfo.dependencies.systemInfo.calculateRam().total / 1048576).toInt()
    }

    @JvmStatic
    fun requestLiveServer(
        name: String?,
        json: String?,
        callback: SayKitRequestLiveServerCallback?
    ) {
        coroutineScopeLogic.launch {
            // Name, JSON and callback are passed unchanged to the live-requests manager. The
            // callback is invoked from there, not here.
            liveRequestsManager.request(name, json, callback)
        }
    }

    @JvmStatic
    fun isFacebookSdkInitialized(): Boolean {
        // Reports the Facebook SDK's own initialized state, independent of this SDK's initState.
        return FacebookSdk.isInitialized()
    }

    @JvmStatic
    fun openSupportPage(extra: String? = null): String {
        val supportPageOpener = ServiceLocator.supportPageOpener.value as SupportDelegate
        val callback = supportPageOpenedCallback
        // The request id is made and returned at once, and the same id goes to the launched
        // coroutine, so callers can match a later callback to this call.
        val requestId = UUID.randomUUID().toString()
        supportPageOpener.delegate.coroutineScope().launch {
            SupportPageOpenCoroutine(supportPageOpener, callback, requestId, extra)()
        }
        return requestId
    }
}
