package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * What the full-screen load controller works with: its scope, logger and event logger (the
 * network status events), the ads config and the config in force, the clock, the mediations'
 * ad-unit factories, the impression payloads, the Amazon bids, the wait after pre-bidding and the
 * show history.
 */
internal interface AdLoadDependencies {
    fun getScope(): CoroutineScope

    fun getLogger(): Logger

    fun getNetworkStatus(): EventLogger

    fun getRemoteConfig(): RemoteConfigStore

    /** The config in force (its runtime switches and fetch type). */
    fun getPreferences(): AdConfigProvider

    fun getTimeDiffer(): TimeDiffer

    fun getCurrentDuration(): CurrentDuration

    fun getRegistry(): AdDelegate

    fun getImpressionDataBuilder(): ImpressionDataSource

    fun getAmazon(): AmazonAdManager

    fun getWaitTimeSource(): WaitTimeSourceImpl

    fun getShowTracker(): AdShowHistory

    /** The live updates (their events tell when a format's ads are to load again). */
    fun getClock(): LiveUpdatesManager
}

internal val AdLoadDependencies.logger: Logger get() = getLogger()
