/*
 * Runs a one-time setup of the Google Mobile Ads SDK and forwards each dependency accessor to
 * host. loadWithParams sets a guard flag and records the SDK version as a crash key. In test mode
 * it also applies test settings. It then initializes the SDK off the main thread and publishes the
 * resulting status into settingsState. awaitReady waits on that state before opening the ad
 * inspector on the main context, and it returns at once unless loadWithParams has already started.
 * Retry counts are fixed at zero.
 */
package pellevan.saykit.core

import com.amazon.aps.ads.model.ApsInitConfig
import com.google.ads.mediation.amazon.AmazonBidAdapterExtras
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import pellevan.saykit.core.FlowUtils.awaitValue
import pellevan.shared.util.isTablet

internal class AdmobInitializer(val host: AdmobDependencies) : AdmobDependencies, AdRetryPolicy {
    private val settingsState = MutableStateFlow<InitializationStatus?>(null)
    /**
     * This flag is set before any other work in loadWithParams, so a second call returns at once
     * even while the first is still suspended.
     */
    private var initialized = false

    override suspend fun loadWithParams(r: RcMediationDto) {
        if (initialized) return
        initialized = true

        host.crashReporter().setCustomKey("admob_mediation_version", MobileAds.getVersion().toString())
        // Test mode registers the uppercased device id as a test device. A remote debug level of 2
        // or more also puts Amazon bidding into testing mode.
        if (host.appSettings().current().isTestMode) {
            val requestConfiguration = RequestConfiguration.Builder()
                .setTestDeviceIds(listOf(host.deviceInfo().deviceId.uppercase()))
                .build()
            MobileAds.setRequestConfiguration(requestConfiguration)
            host.remoteConfig()
            if (host.remoteConfig().runtime.debug >= 2) {
                val apsInitConfig = ApsInitConfig().apply {
                    isTestingMode = true
                }
                AmazonBidAdapterExtras.apsInitConfig = apsInitConfig
            }
        }
        settingsState.emit(initializeAdapters())
        if (host.appSettings().current().isTestMode) {
            awaitReady()
        }
    }

    override suspend fun awaitReady() {
        if (!initialized) return

        // Suspends until the initialization status has been published
        awaitValue(settingsState)
        withContext(host.getCoroutineContexts().main) {
            MobileAds.openAdInspector(host.getContext()) { err ->
            }
        }
    }

    private suspend fun initializeAdapters(): InitializationStatus {
        host.logger().logDebug("[AdmobMediation][initialize]")
        val i = withContext(host.getCoroutineContexts().default) {
            // Turns the callback-based SDK initialize into a suspend call that resumes once with
            // the completion status.
            suspendCoroutine<InitializationStatus> { continuation ->
                MobileAds.initialize(host.getContext()) { continuation.resume(it) }
            }
        }

        for ((key, value) in i.adapterStatusMap) {
            host.logger().logDebug("[AdmobMediation][initialize] adapter=$key, initializationState=${value.initializationState}, description=${value.description}, latency=${value.latency}")
        }
        return i
    }

    /**
     * Tablets get the leaderboard size and other devices the standard banner, and width and height
     * both come from the same choice.
     */
    override fun bannerWidth() = (if (host.getContext().isTablet) AdSize.LEADERBOARD else AdSize.BANNER).width
    override fun bannerHeight() = (if (host.getContext().isTablet) AdSize.LEADERBOARD else AdSize.BANNER).height

    override fun remoteConfig() = host.remoteConfig()
    override fun crashReporter() = host.crashReporter()
    override fun deviceInfo() = host.deviceInfo()
    override fun release() = Unit
    override fun appSettings() = host.appSettings()
    override fun logger() = host.logger()
    override fun getCoroutineContexts() = host.getCoroutineContexts()
    override fun getContext() = host.getContext()

    override fun clearState() = Unit

    override fun getRetryCount(): Int = 0

    override fun getMaxRetries(): Int = 0
}
