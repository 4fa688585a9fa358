/*
 * Holds one crash report for Gson serialization; the SerializedName annotations set the short JSON
 * keys.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName
import kotlin.time.Duration

internal data class CrashEventPayload(
    @SerializedName("t") val timestamp: Duration? = null,
    @SerializedName("tz") val timeZoneOffset: Duration? = null,
    @SerializedName("message") val message: String,
    @SerializedName("stackTrace") val stackTrace: String,
    @SerializedName("session") val session: String,
    @SerializedName("appSession") val appSession: String,
    @SerializedName("time") val timeOld: String? = null,
)
