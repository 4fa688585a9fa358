/*
 * Holds one analytics event for Gson, which reads and writes each property under the JSON key in
 * its @SerializedName, so Kotlin names can change freely but editing a key changes the wire
 * format.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class AnalyticsEventModel(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("device_os") val deviceOs: String,
    @SerializedName("idfa") val idfa: String?,
    @SerializedName("saykit") val saykit: Int,
    @SerializedName("sequence") val sequence: Int,
    @SerializedName("session") val session: String,
    @SerializedName("app_session") val appSession: String?,
    @SerializedName("time") val formattedTime: String? = null,
    @SerializedName("t") val timeMillis: Long = 0,
    @SerializedName("tz") val timezoneOffsetMillis: Int = 0,
    @SerializedName("version") val version: String,
    @SerializedName("event") val event: String,
    @SerializedName("param1") val param1: Long,
    @SerializedName("param2") val param2: Long,
    @SerializedName("param3") val param3: Long,
    @SerializedName("extra") val extra: String,
    @SerializedName("extra2") val extra2: String,
    @SerializedName("tag") val tag: String,
    @SerializedName("hcurrency") val currencyHard: Long,
    @SerializedName("scurrency") val currencySoft: Long,
    @SerializedName("level") val level: Int,
    @SerializedName("ptime") val ptime: Int,
    @SerializedName("context") val context: String?
)
