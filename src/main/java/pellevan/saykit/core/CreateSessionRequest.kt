/*
 * Request body for creating a session, serialized by Gson: each property is written under the key
 * in its SerializedName, so renaming a property keeps the JSON unchanged while editing an
 * annotation changes it. equals, hashCode and toString are written out by hand over all thirteen
 * fields, so a new field must be added to each of them.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal class CreateSessionRequest(
    @SerializedName("app_key")
    private val appKey: String,
    @SerializedName("store_country")
    private val countryCode: String,
    @SerializedName("language")
    private val language: String,
    @SerializedName("idfa")
    private val idfa: String,
    @SerializedName("idfv")
    private val idfv: String,
    @SerializedName("saykit")
    private val sayKitVersion: String,
    @SerializedName("version")
    private val appVersion: String,
    @SerializedName("ts")
    private val timestampS: Long,
    @SerializedName("session_id")
    private val appSessionId: String,
    @SerializedName("context")
    private val context: String?,
    @SerializedName("external_id")
    private val externalId: String?,
    @SerializedName("level")
    private val level: Int?,
    @SerializedName("ptime")
    private val playingTime: Long?,
) {
    /**
     * Fields are compared in declaration order and the first mismatch returns false; nullable
     * fields are equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CreateSessionRequest) {
            return false
        }
        val d = other
        if (appKey != d.appKey) {
            return false
        }
        if (countryCode != d.countryCode) {
            return false
        }
        if (language != d.language) {
            return false
        }
        if (idfa != d.idfa) {
            return false
        }
        if (idfv != d.idfv) {
            return false
        }
        if (sayKitVersion != d.sayKitVersion) {
            return false
        }
        if (appVersion != d.appVersion) {
            return false
        }
        if (timestampS != d.timestampS) {
            return false
        }
        if (appSessionId != d.appSessionId) {
            return false
        }
        if (context != d.context) {
            return false
        }
        if (externalId != d.externalId) {
            return false
        }
        if (level != d.level) {
            return false
        }
        if (playingTime != d.playingTime) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The running hash is carried through every field in declaration order, with 31 as the
        // multiplier at each step; the strings go through StringHashing.accumulate.
        val i = appKey.hashCode() * 31
        val a = StringHashing.accumulate(countryCode, i, 31)
        val a1 = StringHashing.accumulate(language, a, 31)
        val a2 = StringHashing.accumulate(idfa, a1, 31)
        val a3 = StringHashing.accumulate(idfv, a2, 31)
        val a4 = StringHashing.accumulate(sayKitVersion, a3, 31)
        val a5 = StringHashing.accumulate(appVersion, a4, 31)
        // Long.hashCode folds the 64-bit timestamp into an Int by xoring its upper and lower
        // halves, so 5 stays 5.
        val i1 = (java.lang.Long.hashCode(timestampS) + a5) * 31
        val a6 = StringHashing.accumulate(appSessionId, i1, 31)
        // Each null optional field adds 0, so level null and level 0 hash alike, and only equals
        // tells them apart.
        val i2 = (a6 + (context?.hashCode() ?: 0)) * 31
        val i3 = (i2 + (externalId?.hashCode() ?: 0)) * 31
        val i4 = (i3 + (level?.hashCode() ?: 0)) * 31
        return i4 + (playingTime?.hashCode() ?: 0)
    }

      override fun toString(): String {
          // Uses property names, not JSON keys, e.g. countryCode rather than store_country.
          return "CreateSessionRequest(appKey=" + appKey + ", countryCode=" + countryCode + ", language=" + language + ", idfa=" + idfa + ", idfv=" + idfv + ", sayKitVersion=" + sayKitVersion + ", appVersion=" + appVersion + ", timestampS=" + timestampS + ", appSessionId=" + appSessionId + ", context=" + context + ", externalId=" + externalId + ", level=" + level + ", playingTime=" + playingTime + ")"
      }
}
