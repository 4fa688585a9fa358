/*
 * Formats debug log events as JSON strings and hands them to an EventsTracker. Each logging method
 * casts the given EventLogger to EventsTracker, so any other implementation throws
 * ClassCastException. It returns early when the tracker disallows the action at Debug level, and
 * otherwise builds a URL/body JSON and an error or data JSON before calling logEvent. The public
 * build methods each start from a fresh JsonObject that a private writer fills.
 */
package pellevan.saykit.core

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

object LogEvents {

    fun logDebug(
        eventLogger: EventLogger,
        action: String,
        url: String,
        bodyRaw: String?,
        error: String?,
    ) {
        val level = LogLevel.Debug
        val logger = eventLogger as EventsTracker
        if (!logger.isEventAllowed(action, level)) {
            return
        }
        logger.logEvent(action, level, data = buildUrlJson(url, bodyRaw), errorData = buildErrorJson(null, error))
    }

    suspend fun logDebugSuspend(
        eventLogger: EventLogger,
        action: String,
        url: String,
        bodyRaw: String?,
        errorCode: Int?,
        errorMessage: suspend () -> String?,
    ) {
        val level = LogLevel.Debug
        val logger = eventLogger as EventsTracker
        if (!logger.isEventAllowed(action, level)) {
            return
        }
        buildUrlJson(url, bodyRaw).let { urlJson ->
            val error = errorMessage()
            logger.logEvent(action, level, data = urlJson, errorData = buildErrorJson(errorCode, error))
        }
    }

    fun buildUrlJson(url: String, bodyRaw: String?): String {
        return JsonObject().apply {
            writeUrlBody(url, bodyRaw, this)
        }.toString()
    }

    private fun writeUrlBody(url: String, bodyRaw: String?, json: JsonObject) {
        json.addProperty("url", url)
        // A body that parses as JSON is nested as a JSON value; if parsing throws, the raw text is
        // stored as a string instead.
        if (bodyRaw != null) {
            try {
                json.add("body", JsonParser.parseString(bodyRaw))
            } catch (e: Throwable) {
                json.addProperty("body", bodyRaw)
            }
        }
    }

    fun buildDataJson(data: JsonObject): String {
        return JsonObject().apply {
            writeData(data, this)
        }.toString()
    }

    private fun writeData(data: JsonElement, json: JsonObject) {
        json.add("data", data)
    }

    fun buildErrorJson(errorCode: Int?, errorMessage: String?): String {
        return JsonObject().apply {
            writeError(errorCode, errorMessage, this)
        }.toString()
    }

    private fun writeError(errorCode: Int?, errorMessage: String?, json: JsonObject) {
        // Null fields are left out, so a null code and a null message give "{}".
        errorCode?.let { json.addProperty("errorCode", it) }
        errorMessage?.let { json.addProperty("errorMessage", it) }
    }

    fun logJson(
        eventLogger: EventLogger,
        action: String,
        url: String,
        bodyRaw: String?,
        responseJson: String,
    ) {
        val level = LogLevel.Debug
        val logger = eventLogger as EventsTracker
        if (!logger.isEventAllowed(action, level)) {
            return
        }
        buildUrlJson(url, bodyRaw).let { dataJson ->
            val data = try {
                // A response that is not a JSON object, or that fails to parse, becomes an empty
                // object.
                JsonParser.parseString(responseJson).asJsonObject ?: JsonObject()
            } catch (e: Throwable) {
                JsonObject()
            }
            // The response is wrapped under "data" and passed as errorData, with elapsedTime fixed
            // at 1.
            logger.logEvent(action, level, elapsedTime = 1L, data = dataJson, errorData = buildDataJson(data))
        }
    }
}
