/*
 * Builds JSON from an Adjust attribution. buildAttributionObject copies the attribution's fields,
 * plus the adid fetched from Adjust, into a JsonObject. buildAttributionJson serializes that
 * object as it stands. buildAttemptPayload puts the same object under attributionData, next to
 * app, device and timing values read from sources obtained through the AppComponents delegate.
 */
package pellevan.saykit.core

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.google.gson.JsonObject
import kotlinx.coroutines.suspendCancellableCoroutine
import pellevan.shared.util.asString
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds

class AttributionPayloadBuilder(
    delegate: SayKitComponents
) : AttributionPayloadProvider, AppComponents by delegate {
    suspend fun buildAttributionJson(attribution: AdjustAttribution): String =
        buildAttributionObject(attribution).toString()

    /**
     * The attempt number is written exactly as given. Because Gson writes a null string as JSON
     * null, the optional keys below are checked first, so an absent value leaves its key out
     * instead.
     */
    suspend fun buildAttemptPayload(attribution: AdjustAttribution, attempt: Int): String {
        return JsonObject().also { json ->
            json.addProperty("appKey", getAppKeySource().appKey)
            json.addProperty("attempt", attempt)
            json.addProperty("config_version", getConfigSource().configVersion())
            json.addProperty("first_start", getFirstStartSource().isFirstStart)
            json.addProperty("idfa", getIdfaSource().idfa)
            json.addProperty("idfv", getIdfvSource().idfv)
            // firstStartTimestamp is treated as a count of seconds, and the round trip through
            // Duration yields a whole-second count.
            json.addProperty("installTs", getInstallTimeSource().firstStartTimestamp.seconds.inWholeSeconds)
            json.addProperty("saykit", getSayKitVersionSource().version.asString)
            json.addProperty("segment", getSegmentSource().segment)
            // The current duration is truncated to whole seconds, the same unit as installTs.
            json.addProperty("ts", this@AttributionPayloadBuilder.currentDuration.value.inWholeSeconds)
            json.addProperty("version", this@AttributionPayloadBuilder.appInfo.version.name)

            this@AttributionPayloadBuilder.currentDateTime.valueWithTimezone.takeIf { it != null }?.let {
                json.addProperty("client_time", it)
            }

            getEdidSource().edid.takeIf { it != null }?.let {
                json.addProperty("edid", it)
            }

            getInstallReferrerSource().installReferrer.takeIf { it != null }?.let {
                json.addProperty("install_referrer", it)
            }

            json.add("attributionData", buildAttributionObject(attribution))
        }.toString()
    }

    suspend fun buildAttributionObject(attribution: AdjustAttribution): JsonObject {
        val attributionJson = JsonObject()
        attributionJson.addProperty("adgroup", attribution.adgroup)

        getAdidSource()
        // Suspends until Adjust hands the adid to the callback. A null adid is written as JSON
        // null rather than skipped.
        val adid = suspendCancellableCoroutine<String?> { continuation ->
            Adjust.getAdid { adid ->
                continuation.resume(adid)
            }
        }

        attributionJson.addProperty("adid", adid)
        attributionJson.addProperty("campaign", attribution.campaign)
        attributionJson.addProperty("clickLabel", attribution.clickLabel)
        val costAmount: Double = attribution.costAmount
        // A NaN cost is replaced so the field always holds a real number; for example, NaN becomes
        // 0.0 and 1.25 stays 1.25.
        attributionJson.addProperty("costAmount", if (costAmount.isNaN()) 0.0 else costAmount)
        attributionJson.addProperty("costCurrency", attribution.costCurrency)
        attributionJson.addProperty("costType", attribution.costType)
        attributionJson.addProperty("creative", attribution.creative)
        attributionJson.addProperty("fbInstallReferrer", attribution.fbInstallReferrer)
        attributionJson.addProperty("network", attribution.network)
        attributionJson.addProperty("trackerName", attribution.trackerName)
        attributionJson.addProperty("trackerToken", attribution.trackerToken)

        return attributionJson
    }
}
