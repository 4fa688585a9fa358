/*
 * Reads the attribution settings from a bundled asset and, only when they name "adjust", starts
 * the Adjust tracker, stores the first Adjust attribution it gets and may wait until attribution
 * handling is finished. waitForAdjustAttribution and requestAttribution share two mutable fields:
 * the retry count, which the server sets as a delay in seconds, and the done flag, which ends the
 * polling loop. requestAttribution posts the attribution to a server and reruns SafeLaunch when
 * the response asks for a config reload. The stored attribution is kept as JSON in
 * platformAnalytics.attributionData and read back through loadDataModel and raw. Adjust callbacks
 * are turned into suspend calls with suspendCancellableCoroutine.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.google.gson.JsonObject
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import pellevan.saykit.util.NetworkError
import pellevan.shared.util.orEmpty
import pellevan.shared.util.trimOrNullIfBlank

internal object AttributionManager {

    /**
     * Preference key for a persisted count of attribution requests; it is incremented and saved
     * before each POST, so the first request sends 1.
     */
    private const val requestCountKey = "SAYKIT_ATTRIBUTION_REQUEST_COUNT"
    /**
     * Preference flag that is set to 1 once the wait-for-attribution path has been entered, so
     * later launches skip that path.
     */
    private const val firstStartKey = "SAYKIT_ATTRIBUTION_FIRST_START"
    /**
     * Seconds to wait before the next Adjust attribution query; the server response sets it, and
     * it is reset to 0 once the wait has been taken.
     */
    private var adjustAttributionRetryCount = 0
    /**
     * When set, the polling loop in waitForAdjustAttribution ends, and any later call to it
     * returns at once.
     */
    private var adjustAttributionDone = false
    /**
     * Stays an empty string until runAttribution parses the settings file.
     */
    var attributionName = ""
        private set

    suspend fun runAttribution() {
        ConsentState.log("SayKit: AttributionManager RunAttribution")
        val json = readFile("saykit_attribution_settings.json")
        // A missing or unreadable asset makes readFile return null; this return also skips
        // delayedSuspendAction at the end.
        if (json == null) {
            analytics.get().log("attribution_error") { add("message", "[AttributionManager][RunAttribution] json=null") }
            return
        }
        val data: EventPayload? = deserializeData(json)
        if (data == null) {
            analytics.get().log("attribution_error") { add("message", "[AttributionManager][RunAttribution] data=null") }
            return
        }
        attributionName = data.attribution
        // Only "adjust" is handled; any other name, including an empty one, goes to the else
        // branch, which logs an error.
        if (attributionName == "adjust") {
            val attributionToken = data.attributionToken
            adjustTracker.get().initSdk(attributionToken)

            val config = sayKitConfigHolder.get().config
            val attributionConfigUpdate = config.attributionConfigUpdate
            val isGdprDialogActivate = config.enableSmartInterstitials
            val isAnalyticLevelIsNone = platformAnalytics.get().analyticLevel == 0
            val isFirstStartNotDone = PreferenceCache.instance.getInt(firstStartKey) == 0
            // Example: attributionConfigUpdate=true, enableSmartInterstitials=false, analytic
            // level 0 and first-start flag 0 give true; because the flag is then written as 1, the
            // next launch gives false.
            val isSetupFakeDelegateNeeded = (attributionConfigUpdate || isGdprDialogActivate) && isAnalyticLevelIsNone && isFirstStartNotDone
            val dataModel = loadDataModel()
            // This is null both when no attribution is stored and when the stored JSON fails to
            // parse; either way the current Adjust attribution is fetched and stored.
            if (dataModel == null) {
                saveAttribution()
            }
            if (isSetupFakeDelegateNeeded) {
                // The flag is written before waiting, so a cancelled wait is not repeated on a
                // later launch.
                PreferenceCache.instance.putInt(firstStartKey, 1)
                // runAttribution stays suspended here until the loop sets adjustAttributionDone.
                withContext(coroutineContexts.get().mainDispatcher.value) {
                    waitForAdjustAttribution()
                }
                ConsentState.log("SayKit: Attribution: Delegate set up.")
            }
            EventTracker.log("attribution") {
                add("message", "adjust")
            }
            ConsentState.log("SayKit: AttributionManager adjust selected.")
            // The collection is launched in the container scope and not awaited, so runAttribution
            // goes on while it runs.
            ServiceLocator.container.value.scope.launch(coroutineContexts.get().logicDispatcher.value) {
                inAppManager.get().collectAttributionsFlow()
            }
        } else {
            ConsentState.log("SayKit: Attribution is not selected. Name: $attributionName")
            EventTracker.log("attribution_error") { add("message", "Attribution is not selected. Name: $attributionName")}
        }
        // This runs after both the adjust branch and the other-name branch, but not when the
        // settings failed to load or parse.
        withContext(coroutineContexts.get().logicDispatcher.value) {
            delayedSuspendAction()
        }
    }

    private suspend fun waitForAdjustAttribution() {
        if (adjustAttributionDone) { return }
        ConsentState.log("SayKit: WaitingForAdjustAttribution.")
        // A retry delay left from an earlier server response is waited out before the first query.
        if (adjustAttributionRetryCount > 0) {
            ConsentState.log(
                "SayKit: WaitingForAdjustAttribution. Skip because of adjustAttributionRetryCount = $adjustAttributionRetryCount"
            )
            delay(adjustAttributionRetryCount.toDuration(DurationUnit.SECONDS))
            adjustAttributionRetryCount = 0
        }
        // The result is null when Adjust has no attribution yet; the loop below then keeps
        // querying once a second.
        var adjustAttribution = suspendCancellableCoroutine<AdjustAttribution?> { continuation ->
            Adjust.getAttribution { continuation.resume(it) }
        }

        // Each pass handles a non-null attribution, sleeps 1 second, breaks if done, otherwise
        // waits out any server-set delay and queries Adjust again; with null attributions it
        // continues until the coroutine is cancelled.
        while (true) {
            if (adjustAttribution != null) {
                ConsentState.log("SayKit: adjustAttributionChangedDelegate.")
                val localConfig = sayKitConfigHolder.get().config
                val checkSmartUserReportActivate = localConfig.enableSmartInterstitials
                if (checkSmartUserReportActivate) {
                    val network = adjustAttribution.network.orEmpty
                    val fbInstallReferrer = adjustAttribution.fbInstallReferrer.trimOrNullIfBlank()
                    val isGdprNotAccepted = !platformAnalytics.get().isGdprAccepted
                    if (isGdprNotAccepted) {
                        // Example: "Untrusted Devices" becomes "untrusteddevices" and "Organic"
                        // becomes "organic".
                        val normalizedNetwork = network.lowercase().replace(" ", "")
                        // An install counts as organic only when there is no non-blank Facebook
                        // install referrer.
                        val isOrganic = normalizedNetwork == "organic" && fbInstallReferrer == null
                        val isUntrustedDevices = normalizedNetwork == "untrusteddevices"
                        // Organic or untrusted installs are reported and flagged as smart users
                        if (isOrganic || isUntrustedDevices) {
                            val message = JsonObject().also {
                                it.addProperty("network", network)
                                it.addProperty("fbInstallReferrer", fbInstallReferrer)
                            }.toString()
                            analytics.get().log("sk_smart_user") { add("message", message) }
                            // The flag and the event are set together under the lock; tryEmit does
                            // not suspend, which is required inside a synchronized block.
                            synchronized(StorageState.LOCK) {
                                StorageState.smartUser = true
                                StorageState.eventChannel.tryEmit(Unit)
                            }
                        }
                    }
                }

                // With config update on, the server response in requestAttribution decides when
                // polling ends; if that request or its parsing fails, the flag stays false and the
                // loop queries again. With it off, the first non-null attribution ends the loop.
                if (localConfig.attributionConfigUpdate) {
                    requestAttribution(adjustAttribution)
                } else {
                    adjustAttributionDone = true
                }
                ConsentState.log("SayKit: WaitingForAdjustAttribution. Done!")
            }
            // This pause also runs after the done flag is set, just before the break.
            delay(1.toDuration(DurationUnit.SECONDS))

            if (adjustAttributionDone) { break }
            ConsentState.log("SayKit: WaitingForAdjustAttribution.")

            if (adjustAttributionRetryCount > 0) {
                ConsentState.log(
                    "SayKit: WaitingForAdjustAttribution. Skip because of adjustAttributionRetryCount = $adjustAttributionRetryCount"
                )
                delay(adjustAttributionRetryCount.toDuration(DurationUnit.SECONDS))
                adjustAttributionRetryCount = 0
            }
            adjustAttribution = suspendCancellableCoroutine<AdjustAttribution?> { continuation ->
                Adjust.getAttribution { continuation.resume(it) }
            }
        }
    }

    private suspend fun requestAttribution(adjustAttribution: AdjustAttribution) {
        // The count is saved before sending, so failed attempts are counted too.
        val requestCount = PreferenceCache.instance.getInt(requestCountKey) + 1
        PreferenceCache.instance.putInt(requestCountKey, requestCount)
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("attribution.example")
            .addPathSegment("live")
            .addPathSegment("attribution")
            .build()
        val json = attributionPayloadBuilder.get().buildAttemptPayload(adjustAttribution, requestCount)
        val timeout = 5.toDuration(DurationUnit.SECONDS)
        // A network failure returns without touching the retry or done fields, so the caller's
        // loop retries after its 1-second pause.
        val text = postJsonToNetwork(url, timeout, json) ?: return
        LogEvents.logJson(analytics.get(), "sk_request_attribution", url.toString(), json, text)
        val response: ConfigLoadState? = runCatching {
            ConsentState.log("Attribution: $text")
            JsonUtils.fromJson(text, ConfigLoadState::class.java) as ConfigLoadState
        }.onFailure {
            ConsentState.log("Attribution: error: ${it.message}")
        }.getOrNull()
        if (response == null) { return }
        // The server sets the delay in seconds before the next attempt
        adjustAttributionRetryCount = response.retry
        // Example: retry=3 makes the loop wait 3 seconds and then query again; retry=0 or a
        // negative value ends polling.
        if (adjustAttributionRetryCount <= 0) {
            adjustAttributionDone = true
        }
        // A reloadConfig of 1 ends polling whatever the retry value is; success=0 only logs, and
        // polling goes on if retry is above 0.
        if (response.reloadConfig == 1) {
            adjustAttributionDone = true
            ConsentState.log("Attribution: Reload Config")
            withContext(coroutineContexts.get().logicDispatcher.value) {
                SafeLaunch()
            }
        } else if (response.success == 0) {
            ConsentState.log("Attribution: Error: ${response.error}")
        }
    }

    private suspend fun readFile(filename: String): String? {
        return try {
            assetReaderProvider.get().readAsset(filename)
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            val logMessage = "[AttributionManager][readFile]"
            logger.get().logException(logMessage, t)
            analytics.get().log("sk_exception") {
                add("message", logMessage)
                add("stacktrace", t.message)
            }
            errorReporter.get().reportException(t)
            null
        }
    }

    private suspend fun postJsonToNetwork(url: HttpUrl, timeout: Duration, json: String): String? {
        val logMessage = "[AttributionManager][postJsonToNetwork] url=$url"
        logger.get().logDebug(logMessage)
        return try {
            // use closes the response after its body is read as UTF-8 text.
            networkClient.get().postJson(url, timeout, json).use { it.readString(Charsets.UTF_8) }
        } catch (ce: CancellationException) {
            throw ce
        } catch (t: Throwable) {
            logger.get().logException(logMessage, t)
            analytics.get().log("sk_exception") {
                add("message", logMessage)
                add("stacktrace", t.message)
            }
            LogEvents.logDebug(analytics.get(),"sk_request_attribution", url.toString(), json, t.message)
            // Only NetworkError is sent to the error reporter; other failures are only logged.
            if (t is NetworkError) {
                errorReporter.get().reportException(t)
            }
            null
        }
    }

    /**
     * Queries the Adjust id up to attempts times, waiting attemptDelay after each empty result,
     * including the last; the first non-empty id is logged and ends the call. An attempts value of
     * 0 or less does nothing.
     */
    suspend fun fetchAdid(attempts: Int, attemptDelay: Duration) {
        repeat(attempts) {
            val adid = suspendCancellableCoroutine<String?> { continuation ->
                Adjust.getAdid { continuation.resume(it) }
            }.orEmpty()
            if (adid.isNotEmpty()) {
                EventTracker.log("adjust_id") { add("message", adid) }
                return
            }
            delay(attemptDelay)
        }
    }

    /**
     * A parse failure, or a null result that fails the cast, is caught, reported and mapped to
     * null.
     */
    private fun deserializeData(json: String): EventPayload? {
        return try {
            JsonUtils.fromJson(json, VpTypeToken().type) as EventPayload
        } catch (throwable: Throwable) {
            val logMessage = "[AttributionManager][deserializeData]"
            logger.get().logException(logMessage, throwable)
            analytics.get().log("sk_exception") {
                add("message", logMessage)
                add("stacktrace", throwable.message)
            }
            errorReporter.get().reportException(throwable)
            null
        }
    }

    /**
     * The stored Adjust attribution; null while attribution is in progress (none stored yet).
     */
    fun raw(): AttributionDataModel? = loadDataModel()

    /**
     * Returns null when no JSON is stored, or after reporting a parse failure of the stored JSON.
     */
    private fun loadDataModel(): AttributionDataModel? {
        val json = platformAnalytics.get().attributionData
        return json?.let {
            try {
                JsonUtils.fromJson(it, AttributionDataModelTypeToken().type) as AttributionDataModel
            } catch (throwable: Throwable) {
                val logMessage = "[AttributionManager][deserializeDataModel]"
                logger.get().logException(logMessage, throwable)
                analytics.get().log("sk_exception") {
                    add("message", logMessage)
                    add("stacktrace", throwable.message)
                }
                errorReporter.get().reportException(throwable)
                null
            }
        }
    }

    /**
     * A null attribution is logged as the literal "null" and nothing is stored, so the next
     * runAttribution tries again; each nullable field that is stored becomes an empty string.
     */
    private suspend fun saveAttribution() {
        val adjustAttribution = suspendCancellableCoroutine<AdjustAttribution?> { continuation ->
            Adjust.getAttribution { continuation.resume(it) }
        }
        val attributionJson = adjustAttribution
            ?.let { attributionPayloadBuilder.get().buildAttributionJson(it) }
            ?: "null"
        analytics.get().log("sk_adjust_attribution") {
            add("message", attributionJson)
        }
        adjustAttribution?.let { attr ->
            val dataModel = AttributionDataModel(
                attr.network.orEmpty(),
                attr.campaign.orEmpty(),
                attr.adgroup.orEmpty(),
                attr.creative.orEmpty(),
                attr.clickLabel.orEmpty(),
                attr.trackerToken.orEmpty(),
                attr.trackerName.orEmpty(),
                attr.fbInstallReferrer.orEmpty(),
            )
            // This stored JSON is what loadDataModel reads back, and once it is there later runs
            // skip saveAttribution.
            val dataModelJson = JsonUtils.toJson(dataModel, AttributionDataModelTypeToken().type)
            platformAnalytics.get().attributionData = dataModelJson
        }
    }
}
