/*
 * Serializes the SystemInfo supplied through Dependencies, either to a Gson JsonElement or to a
 * string.
 */
package pellevan.shared.manager

import com.google.gson.JsonElement
import pellevan.common.annotations.InternalApi
import pellevan.shared.platform.SystemInfo

@InternalApi
interface JsonManager {
    interface Dependencies {
        val systemInfo: SystemInfo
    }

    fun serializeSystemInfoToJsonElement(): JsonElement
    fun serializeSystemInfoToString(): String
}
