package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration
import java.util.function.Supplier

/**
 * What the full-screen ad manager (AdManagerFullscreen) works with: the config in force, the
 * loaders and showers of both formats, the placement rules, the clock, and the services it
 * reports shows, closes, skips and revenue to.
 */
internal interface FullscreenAdsContext {
    val currentDuration: CurrentDuration
    val timeDiffer: TimeDiffer
    val currentDateTime: CurrentDateTime

    fun configProvider(): AdConfigProvider

    /** The full-screen config of both formats: their waterfalls, payloads and APS slots. */
    fun adUnitConfig(): Supplier<AdMediationConfig>

    fun interstitialAdLoader(): FullscreenAdLoader

    fun rewardedAdLoader(): FullscreenAdLoader

    fun interstitialShower(): AdShower

    fun rewardedShower(): AdShower

    fun placementChecker(): AdFullscreenSkipService

    fun showTimer(): ShowTimer

    fun adShowHistory(): AdShowHistory

    fun adLiveState(): AdLiveState

    fun adMarker(): AdCloseMarker

    fun externalLaunchTracker(): AdExternalLaunchTrackerImpl

    fun premiumState(): PremiumState

    fun sayKitSettings(): SayKitSettingsSource

    fun offerwall(): OfferwallVisibility

    fun memoryMonitor(): MemoryMonitor

    fun skipTracker(): EventThrottler

    fun adDurationTracker(): AdDurationTracker

    fun analyticsTracker(): AdEventTracker

    fun firebaseTracker(): FirebaseTracker

    fun errorReporter(): ErrorReporter

    fun logger(): Logger

    fun scope(): CoroutineScope

    /** The full-screen loads and impressions counted over all runs and in this session. */
    fun adEventCounter(): AdEventCounter

    /** Where the current stretch of play began, which the level and chunk starts reset. */
    fun interstitialLostTracker(): InterstitialLostTracker

    /** The live updates, told of every full-screen load and impression. */
    fun liveUpdates(): LiveUpdatesManager

    /**
     * The impression log (ImpressionLogManager), told of each impression's duration and CPM; null
     * where the SDK keeps none (a context built without the SDK's files and trackers).
     */
    fun impressionReporter(): ImpressionReporter?

    /** The session's ad features, which record each ad load's time and JSON. */
    fun adFeatures(): AdFeatureProviderImpl

    /** The summed revenue of the full-screen impressions. */
    fun revenueTracker(): AdRevenueTracker
}
