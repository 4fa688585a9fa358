/*
 * Builds the JSON manager as an anonymous object that takes its Dependencies members, such as
 * sharedJsonManager, from the instance passed in. deserializeAdDto reads an ad response string
 * into an AdResponseDto. Its helpers split into get* readers, which need the key, and opt*
 * readers, which fall back to false, 0 or null. A nested "resources" object becomes a ResourceDto.
 * serializeTokenDto goes the other way, writing a TokenDto into a JSON string under snake_case
 * keys. Both public methods call checkIsActive before doing any work.
 */
@file:JvmName("JsonManagerKt")

package pellevan.saypromo.manager

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.model.dto.AdResponseDto
import pellevan.saypromo.model.dto.ResourceDto
import pellevan.saypromo.model.dto.TokenDto
import pellevan.saypromo.util.asBoolean
import pellevan.saypromo.util.ThrowableKt
import pellevan.shared.util.checkIsActive
import pellevan.shared.util.throwIfCancel
import pellevan.shared.util.trimOrNullIfBlank

internal fun JsonManager(dependencies: JsonManager.Dependencies): JsonManager {
    return object: JsonManager, JsonManager.Dependencies by dependencies {
        /**
         * A missing key or a JSON null here throws, and deserializeAdDto then reports that as a
         * Parse error.
         */
        private fun getString(jsonObject: JsonObject, key: String): String {
            return jsonObject.get(key).asString
        }

        /**
         * Only an absent key gives false; a key present with JSON null still reaches asBoolean and
         * throws.
         */
        private fun optBoolean(jsonObject: JsonObject, key: String): Boolean {
            return jsonObject.get(key)?.asBoolean ?: false
        }

        private fun optInt(jsonObject: JsonObject, key: String): Int {
            return jsonObject.get(key)?.asInt ?: 0
        }

        private fun optJsonObject(jsonObject: JsonObject, key: String): JsonObject? {
            return jsonObject.get(key)?.asJsonObject
        }

        private fun optLong(jsonObject: JsonObject, key: String): Long {
            return jsonObject.get(key)?.asLong ?: 0L
        }

        private fun optRawJsonString(jsonObject: JsonObject, key: String): String? {
            // Unlike the other readers, this one treats an explicit JSON null as absent. A nested
            // value is kept as raw JSON text, so {"a":1} comes back as the string {"a":1}.
            return jsonObject.get(key)?.let { if (it.isJsonNull) null else it.toString() }
        }

        /**
         * The value passes through trimOrNullIfBlank, so the result can be null even when the key
         * exists.
         */
        private fun optString(jsonObject: JsonObject, key: String): String? {
            return jsonObject.get(key)?.let {
                it.asString.trimOrNullIfBlank()
            }
        }

        private suspend fun parseResourcesDto(jsonObject: JsonObject): ResourceDto {
            checkIsActive()
            // This check runs whatever "status" says, so a response that lacks a resources object
            // raises NoFill rather than returning an unfilled dto.
            val resourceJson = optJsonObject(jsonObject, "resources") ?: throw SayPromoThrowable.NoFill("Creative is empty")

            return ResourceDto(
                type = getString(resourceJson, "type"),
                url = getString(resourceJson, "url"),
                size = optLong(resourceJson, "size")
            )
        }

        /**
         * Arguments are evaluated top to bottom, so a missing required key fails before the
         * resources check is reached. filled is true only for the exact status text "filled".
         */
        override suspend fun deserializeAdDto(data: AdParamsData, json: String): AdResponseDto {
            checkIsActive()
            try {
                val jsonObject = JsonParser.parseString(json).asJsonObject

                return AdResponseDto(
                    filled = getString(jsonObject, "status") == "filled",
                    requestId = optString(jsonObject, "requestId"),
                    creativeId = optString(jsonObject, "creativeId"),
                    isDebug = optBoolean(jsonObject, "debug"),
                    trackLoadUrl = getString(jsonObject, "trackLoadUrl"),
                    trackImpressionUrl = getString(jsonObject, "trackImpressionUrl"),
                    trackClickUrl = getString(jsonObject, "trackClickUrl"),
                    trackCloseUrl = getString(jsonObject, "trackCloseUrl"),
                    trackErrorUrl = getString(jsonObject, "trackErrorUrl"),
                    trackEventUrl = getString(jsonObject, "trackEventUrl"),
                    templateId = getString(jsonObject, "templateId"),
                    templateUrl = getString(jsonObject, "templateUrl"),
                    templateSize = optLong(jsonObject, "templateSize"),
                    templateSettings = optRawJsonString(jsonObject, "templateSettings"),
                    creativeSettings = optRawJsonString(jsonObject, "creativeSettings"),
                    resource = parseResourcesDto(jsonObject),
                    cleanCache = optInt(jsonObject, "cacheClean").asBoolean,
                )

            } catch (ex: Throwable) {
                // Cancellation is handled first so that it is never wrapped as a parse error.
                // SayPromoThrowable cases such as NoFill go to throwIfSayPromoThrowable next,
                // before the generic wrap.
                ex.throwIfCancel()
                ThrowableKt.throwIfSayPromoThrowable(ex)
                // Whatever remains, such as malformed JSON or a missing key, becomes a Parse error
                // that keeps the original cause.
                throw SayPromoThrowable.Parse("Failed to deserialize json", ex)
            }
        }

        override suspend fun serializeTokenDto(dto: TokenDto): String {
            checkIsActive()
            val jsonObject = JsonObject()
            // The wire keys differ from some dto property names, for example time is written as
            // client_time and apiVersion as version.
            jsonObject.addProperty("idfa", dto.idfa)
            jsonObject.addProperty("idfv", dto.idfv)
            jsonObject.addProperty("client_time", dto.time)
            jsonObject.addProperty("os", dto.os)
            jsonObject.addProperty("sdk_version", dto.sdkVersion)
            jsonObject.addProperty("version", dto.apiVersion)
            jsonObject.addProperty("bundle", dto.bundle)
            jsonObject.addProperty("device_name", dto.deviceName)
            jsonObject.addProperty("device_os", dto.deviceOs)
            jsonObject.addProperty("locale", dto.locale)
            jsonObject.addProperty("height", dto.height)
            jsonObject.addProperty("width", dto.width)
            // device_info is a nested element taken from sharedJsonManager, not a flat property.
            jsonObject.add("device_info", sharedJsonManager.serializeSystemInfoToJsonElement())

            return jsonObject.toString()
        }
    }
}
