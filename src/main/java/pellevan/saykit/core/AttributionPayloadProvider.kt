package pellevan.saykit.core

import com.adjust.sdk.AdjustAttribution

/**
 * The JSON that the attribution server gets (AttributionPayloadBuilder): the attribution alone, or
 * the attempt's whole request.
 */
interface AttributionPayloadProvider {
    suspend fun buildAttributionJson(attribution: AdjustAttribution): String

    suspend fun buildAttemptPayload(attribution: AdjustAttribution, attempt: Int): String
}
