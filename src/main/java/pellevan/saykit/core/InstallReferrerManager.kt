/*
 * Fetches the install referrer once per install and reports the outcome to analytics. initialize
 * skips the work once the SAYKIT_INSTALL_REFERRER_SENT preference is set. Otherwise it starts
 * WaitAndApplyTimeDiffCoroutine with a shared state flow and waits briefly on FirstFlowValueLoader
 * over that same flow. processResult routes each response type either to onReferrerDetails or to
 * reportError with an error label. onReferrerDetails sets the preference, keeps the referrer and
 * logs it. Each dependency getter forwards to the container given at construction.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull
import pellevan.saykit.platform.CrashlyticsExceptionReporter
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class InstallReferrerManager(dependencies: DependencyContainer2) : InstallReferrerService, InstallReferrerDependencies {
    val dependencies: InstallReferrerDependencies = dependencies
    /**
     * Null until a successful result arrives through onReferrerDetails; after that it holds that
     * result's referrer string.
     */
    @JvmField
    var installReferrer: String? = null

    override fun getAnalytics(): EventLogger {
        return dependencies.getAnalytics()
    }

    override fun getConfig(): ConfigProvider {
        return dependencies.getConfig()
    }

    override fun getCurrentDuration(): CurrentDuration {
        return dependencies.getCurrentDuration()
    }

    override fun getLogger(): Logger {
        return dependencies.getLogger()
    }

    override fun getPlatform(): ErrorReporter {
        return dependencies.getPlatform()
    }

    override fun getStorage(): SettingsStorage {
        return dependencies.getStorage()
    }

    override fun getTimeDiffer(): TimeDiffer {
        return dependencies.getTimeDiffer()
    }

    fun onReferrerDetails(result: InstallReferrerResult, elapsedTime: Duration) {
        getLogger().logDebug("[InstallReferrerManager][onOk] result=$result, loadTime=$elapsedTime")
        // The flag is written before the analytics call, so any later initialize returns at once
        // even if logging below throws.
        PreferenceCache.instance.putInt("SAYKIT_INSTALL_REFERRER_SENT", 1)
        installReferrer = result.installReferrer
        // value1 and value2 carry the install-begin and referrer-click timestamps after toInt.
        // value3 carries the load time in whole milliseconds.
        getAnalytics().log(
            "install_referrer",
            value1 = result.installBeginTimestampSeconds.toInt(),
            value2 = result.referrerClickTimestampSeconds.toInt(),
            value3 = elapsedTime.inWholeMilliseconds.toInt(),
            extra1 = result.installReferrer
        )
    }

    fun processResult(result: InstallReferrerResponse, elapsedTime: Duration) {
        getLogger().logDebug("[InstallReferrerManager][processResult] result=$result, loadTime=$elapsedTime")
        // Only the InstallReferrerResult branch sets the sent flag. Every other branch just logs,
        // so the next initialize tries again. ReferrerUnexpectedResponse is reported under the
        // PERMISSION_ERROR label.
        when (result) {
            is ReferrerDeveloperError -> reportError("DEVELOPER_ERROR")
            is ReferrerFeatureNotSupported -> reportError("FEATURE_NOT_SUPPORTED")
            is InstallReferrerResult -> onReferrerDetails(result, elapsedTime)
            is ReferrerUnexpectedResponse -> reportError("PERMISSION_ERROR")
            is ReferrerDetailsError -> {
                val exception = result.throwable
                getLogger().logException("[InstallReferrerManager][onReferrerDetailsError]", exception)
                getAnalytics().log("sk_exception", extra1 = "[InstallReferrerManager][onReferrerDetailsError]", extra2 = exception.message)
                (getPlatform() as CrashlyticsExceptionReporter).reportException(exception)
                // The exception message, which may be null, becomes the error label.
                reportError(exception.message)
            }
            is ReferrerServiceDisconnected -> reportError("SERVICE_DISCONNECTED")
            is ReferrerServiceUnavailable -> reportError("SERVICE_UNAVAILABLE")
            is ReferrerUnknownError -> reportError("UNKNOWN(code=${result.code})")
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Every failure path ends in a single install_referrer_error event whose extra1 names the
     * cause.
     */
    fun reportError(errorType: String?) {
        getAnalytics().log("install_referrer_error", extra1 = errorType)
    }

    suspend fun initialize() {
        getLogger().logDebug("[InstallReferrerManager][init]")
        // Returns at once when the stored sent flag reads as enabled, so a referrer already
        // reported is not fetched again.
        if (BooleanFlags.isEnabled(PreferenceCache.instance.getInt("SAYKIT_INSTALL_REFERRER_SENT"))) {
            return
        }
        // timeout holds the current duration value at the moment of the call and is passed to the
        // coroutine below.
        val timeout = getCurrentDuration().value
        // Starts false and is shared by the coroutine below and by FirstFlowValueLoader, which
        // links the background work to the wait.
        val loaderStatusFlow = MutableStateFlow(false)
        // If the 500 ms pass, withTimeoutOrNull yields null instead of throwing, so initialize
        // still returns normally.
        runSuspending(block = WaitAndApplyTimeDiffCoroutine(this, loaderStatusFlow, timeout, null))
        // Waits at most 500 ms for the referrer to be loaded
        withTimeoutOrNull(500.toDuration(DurationUnit.MILLISECONDS)) { FirstFlowValueLoader(loaderStatusFlow).load() }
    }
}
