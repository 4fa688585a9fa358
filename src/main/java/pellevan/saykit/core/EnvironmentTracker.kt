package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pellevan.shared.common.AppInfo

/**
 * Reports the app's environment once per start as sk_environment (EnvironmentCollector): the
 * package and its installer, the signature check, root, emulator and hook detection, and an active
 * VPN.
 */
internal class EnvironmentTracker(val deps: Dependencies) {
    interface Dependencies {
        val logger: Logger
        val event: Events
        val signatureChecker: AppSignatureChecker
        val rootChecker: RootCheckerImpl
        val emulatorDetector: EmulatorDetector
        val hookDetector: HookDetector
        val networkSource: NetworkSource
        val appInfo: AppInfo
        val scope: CoroutineScope
        val backgroundContext: CoroutineContext

        /** The store that installed the app, null when unknown. */
        fun installerName(): String?
    }

    /**
     * The environment's analytics events, sent through the ad code's event sink.
     */
    class Events(private val tracker: AdEventTracker) {
        fun exception(name: String, source: String, message: String?) {
            tracker.track(name, extra = source, extra2 = message)
        }

        /** The collected environment as JSON; the signature's status is part of it. */
        fun environment(json: JsonObject, signature: AppSignature) {
            tracker.track("sk_environment", extra = json.toString())
        }
    }

    fun init(): Job = deps.scope.launch {
        EnvironmentCollector(this@EnvironmentTracker).collect()
    }
}
