package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The session's ad features (AdDependencies.getSessionStore). While its settings are enabled, the
 * in-play tracker records each ad load's timing here: the network, the load time, the load's kind
 * and the ad's JSON, in load order.
 */
class AdFeatureProviderImpl(
    @JvmField val dependencies: Dependencies,
    @JvmField val settings: Settings,
) : AdFeatureProvider {
    interface Dependencies {
        fun getScope(): CoroutineScope
    }

    /** Whether load timings are recorded. */
    class Settings(@JvmField val enabled: Boolean)

    /** One ad load's timing. */
    data class LoadTiming(val networkId: String, val duration: Duration?, val kind: Int?, val adJson: String?)

    /** The timings recorded in this session. */
    val loadTimings = MutableStateFlow<List<LoadTiming>>(emptyList())

    @JvmName("recordLoadTiming")
    fun recordLoadTiming(networkId: String, duration: Duration?, kind: Int?, adJson: String?) {
        loadTimings.update { it + LoadTiming(networkId, duration, kind, adJson) }
    }
}
