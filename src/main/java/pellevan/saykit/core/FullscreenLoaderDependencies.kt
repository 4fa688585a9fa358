package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * What a full-screen loader (the load controller FullscreenAdLoaderImpl builds) works with: the
 * mediations' ad units, the config in force and the ads config of both formats, the clock, the
 * scope its loads and shows run in, the event logger (the network status events), the impression
 * payloads, the Amazon bids, the show history and the live updates.
 */
internal interface FullscreenLoaderDependencies {
    val registry: AdDelegate
    val configProvider: AdConfigProvider
    val currentDuration: CurrentDuration
    val scope: CoroutineScope
    val logger: Logger
    val timeDiffer: TimeDiffer
    val eventLogger: EventLogger
    val impressions: ImpressionDataSource
    val configStore: ConfigStore
    val amazon: AmazonAdManager
    val showHistory: AdShowHistory
    val liveUpdates: LiveUpdatesManager

    /** The ads config store the loads read (RemoteConfigStore); its config is kept as mediationConfig gives it. */
    val adsConfig: RemoteConfigStore

    /** The ads config of both formats in force: their waterfalls, bidding and lite loaders. */
    fun mediationConfig(): AdMediationConfig
}
