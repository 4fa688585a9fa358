package pellevan.saykit.core

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * What a banner repository (AdBannerLoadController) works with: the banner config of the
 * mediations (connectivity) and the remote config, the mediation registry whose banner loader
 * factories make its loaders, the Amazon bidder (policy), the clock, ids and payloads of its
 * requests, and where it logs and reports.
 */
internal interface BannerLoadControllerDependencies {
    val logger: Logger
    val scope: CoroutineScope
    val currentDuration: CurrentDuration
    val timeDiffer: TimeDiffer
    val remoteConfigOption: AdConfigProvider
    val connectivity: MediationConfigProvider
    val registry: AdDelegate
    val policy: AmazonAdManager
    val idGenerator: IdGenerator
    val payloadBuilder: BannerPayloadBuilder
    val analytics: AnalyticsTrackerImpl
    val gson: Gson
}
