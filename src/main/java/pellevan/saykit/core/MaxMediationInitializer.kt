package pellevan.saykit.core

import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import pellevan.shared.util.isTablet

/**
 * Starts AppLovin MAX, the primary mediation, with the settings of the config's MAX mediation
 * (RcMediationDto): its SDK key, and the interstitial and rewarded ad units the SDK prepares when
 * it starts. Keeps the country the SDK reports, opens MAX's mediation debugger, and logs the
 * waterfall behind a loaded MAX ad.
 */
internal class MaxMediationInitializer(
    val host: MediationDependencies,
) : AdRetryPolicy {
    private val initialized = MutableStateFlow(false)
    private var started = false
    private var attempts = 0

    /** The player's country as MAX reported it when it started; null until then. */
    var countryCode: String? = null
        private set

    /**
     * Runs once: a second call returns at once, even while the first one is still starting the
     * SDK. A config without an SDK key starts nothing and is reported as an error.
     */
    override suspend fun loadWithParams(params: RcMediationDto) {
        if (started) return
        started = true
        val sdkKey = params.key
        if (sdkKey.isNullOrBlank()) {
            val message = "[MaxMediation][initialize] no sdk key in the mediation config"
            host.mediationLogger.logError(message)
            host.tracker.log("sk_error", message)
            started = false
            return
        }
        val adUnitIds = (params.interstitialIds.orEmpty() + params.rewardedIds.orEmpty()).distinct()
        host.mediationLogger.logDebug("[MaxMediation][initialize] adUnitIds=$adUnitIds")
        attempts++
        countryCode = initializeSdkAndCountry(sdkKey, adUnitIds)
        initialized.value = true
    }

    /**
     * Starts the SDK on the main context and waits for it; returns the country it reports.
     */
    suspend fun initializeSdkAndCountry(sdkKey: String?, adUnitIds: List<String>?): String? {
        val configuration = AppLovinSdkInitializationConfiguration.builder(sdkKey)
            .setMediationProvider(AppLovinMediationProvider.MAX)
            .setAdUnitIds(adUnitIds.orEmpty())
            .build()
        val sdkConfiguration = withContext(host.coroutineContexts.main) {
            suspendCancellableCoroutine<AppLovinSdkConfiguration> { continuation ->
                AppLovinSdk.getInstance(host.context).initialize(configuration, AppLovinInitListener(continuation))
            }
        }
        return sdkConfiguration.countryCode
    }

    /**
     * Waits until the SDK has started, then opens MAX's mediation debugger. Before the SDK was
     * asked to start, nothing is waited for and nothing opens.
     */
    override suspend fun awaitReady() {
        if (!started) return
        initialized.first { it }
        withContext(host.coroutineContexts.main) {
            AppLovinSdk.getInstance(host.context).showMediationDebugger()
        }
    }

    /**
     * Tracks the waterfall behind a loaded MAX ad under eventName: the ad in extra, every network
     * the waterfall asked in extra2, the waterfall's latency (ms) in param1 and the number of
     * networks asked in param2. Ads of other mediations and ads without a waterfall are not
     * logged.
     */
    fun logWaterfallResult(ad: AdInfo2, eventName: String) {
        val waterfall = (ad as? MaxAdData)?.ad?.waterfall ?: return
        val responses = JsonArray()
        for (response in waterfall.networkResponses.orEmpty()) {
            responses.add(JsonObject().apply {
                addProperty("network_name", response.mediatedNetwork?.name)
                addProperty("state", response.adLoadState?.name)
                addProperty("bidding", if (response.isBidding) 1 else 0)
                addProperty("error_code", response.error?.code ?: 0)
                addProperty("latency", response.latencyMillis)
            })
        }
        host.tracker.track(
            eventName,
            param1 = waterfall.latencyMillis,
            param2 = responses.size().toLong(),
            extra = AdInfo2.toJson(ad).toString(),
            extra2 = responses.toString(),
        )
    }

    /** MAX's banners are the standard banner, or the leaderboard on tablets. */
    override fun bannerWidth(): Int = if (host.context.isTablet) 728 else 320

    override fun bannerHeight(): Int = if (host.context.isTablet) 90 else 50

    override fun release() = Unit

    override fun clearState() {
        attempts = 0
    }

    override fun getRetryCount(): Int = attempts

    override fun getMaxRetries(): Int = 1
}
