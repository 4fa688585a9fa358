package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * The offerwall's reward side: where rewards are fetched and reported from. OfferwallRewardLoader
 * implements it and reads these from the host it is built with.
 */
interface OfferwallState {
    val getLogger: Logger

    val getEventLogger: OfferwallAnalytics

    /**
     * Gives the remote config in force; its offerwall_ping_time paces the reward reloads.
     */
    val getClock: ConfigSource

    /**
     * The scope the reward loads and the offerwall's close task run in.
     */
    val getScope: CoroutineScope

    val getBillingProducts: OfferwallRewardRepository
}
