/*
 * Gson model of context settings for live updates: disabled kinds, shared field settings and
 * per-kind overrides. JSON integer flags stay private and are exposed as Booleans through
 * convertInt2Bool.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

data class LiveUpdatesContextSettings(
    @SerializedName("kinds_off")
    val disabledKinds: List<String> = emptyList(),
    @SerializedName("gzip")
    private val gzipInt: Int? = null,
    @SerializedName("fields")
    val commonFields: Map<String, ContextSetting> = emptyMap(),
    @SerializedName("kinds")
    val kinds: Map<String, KindSettings> = emptyMap(),
) {
    /**
     * Per-kind entry; bodyFields and urlFields stay null when the kind's JSON omits them.
     */
    class KindSettings(
        @SerializedName("empty")
        private val isBodyContextDisabledInt: Int = 0,
        @SerializedName("gzip")
        private val gzipInt: Int? = null,
        @SerializedName("fields")
        val bodyFields: Map<String, ContextSetting>? = null,
        @SerializedName("url_fields")
        val urlFields: Map<String, ContextSetting>? = null,
    ) {
        /**
         * Null when this kind has no gzip key, so unset is kept apart from an explicit value.
         */
        val gzipEnabled: Boolean?
            get() = gzipInt?.convertInt2Bool()

        /**
         * Never null: a missing key keeps the default 0 before conversion.
         */
        val isBodyContextDisabled: Boolean
            get() = isBodyContextDisabledInt.convertInt2Bool()
    }

    /**
     * Top-level counterpart of the per-kind gzipEnabled, likewise null when the key is absent.
     */
    val gzipEnabled: Boolean?
        get() = gzipInt?.convertInt2Bool()
}
