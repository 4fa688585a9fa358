package pellevan.saykit.core

import com.google.gson.JsonObject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import pellevan.shared.manager.Base64Manager

/**
 * What the integrity reporter (RetryingReporter) works with: the scope it launches on, the parts of
 * the key (app key, device id, app version), the encoder, the integrity request and report, the
 * log, the io context, the failure tracking and the network state it waits on.
 */
interface ReporterDependencies {
    fun scope(): CoroutineScope
    fun appInfo(): AppKeyInfo
    fun deviceInfo(): DeviceIdInfo
    fun versionInfo(): AppVersionInfo
    fun base64Manager(): Base64Manager
    fun requestApi(): RequestApi
    fun logger(): Logger
    fun getCoroutineContexts(): Contexts
    fun eventTracker(): FailureTracker
    fun networkMonitor(): NetworkSource

    interface AppKeyInfo {
        /** The game's SayKit app key. */
        val appKey: String
    }

    interface DeviceIdInfo {
        val deviceId: String
    }

    interface AppVersionInfo {
        /** The game's version name. */
        val version: String
    }

    interface RequestApi {
        /**
         * Requests an integrity token (Play Integrity's standard request) bound to key and returns
         * it; a failure throws, a StandardIntegrityException carrying Play's error code.
         */
        suspend fun send(key: String): String

        /** Sends the outcome (json: token, error, attempts) for key to the server. */
        suspend fun report(key: String, json: JsonObject)
    }

    interface Contexts {
        /** The context blocking work runs on, made on first use. */
        val io: Lazy<CoroutineContext>
    }

    interface FailureTracker {
        /** Tracks a failed attempt (the first failure of a request) with its error. */
        fun trackFailure(attempt: Int, error: Throwable)
    }
}
