/*
 * Holds the interstitial ad settings, read by Gson from keys such as group, smart and show_popup;
 * each constructor parameter has a default when a call leaves it out. Four CacheTimeout fields set
 * the skips after the first app start, after an interstitial, after a rewarded ad and after start.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

class InterstitialConfig(
    @SerializedName("group") val group: String? = null,

    @SerializedName("smart") val smartEnabled: ConfigFlag = ConfigFlag.DISABLED,

    @SerializedName("show_popup") val popupType: PopupType = DefaultPopupType(),

    @SerializedName("skip_after_first_app_start") val skipAfterFirstAppStart: CacheTimeout =
        CacheTimeout.DEFAULT,

    @SerializedName("skip_after_interstitial") val skipAfterInterstitial: CacheTimeout =
        CacheTimeout.DEFAULT,

    @SerializedName("skip_after_rewarded") val skipAfterRewarded: CacheTimeout =
        CacheTimeout.DEFAULT,

    @SerializedName("skip_after_start") val skipAfterStart: CacheTimeout =
        CacheTimeout.DEFAULT,
) {

    /**
     * The class is not a data class, so copy is written by hand; any field not passed keeps this
     * instance's value.
     */
    fun copy(
        group: String? = this.group,
        smartEnabled: ConfigFlag = this.smartEnabled,
        popupType: PopupType = this.popupType,
        skipAfterFirstAppStart: CacheTimeout = this.skipAfterFirstAppStart,
        skipAfterInterstitial: CacheTimeout = this.skipAfterInterstitial,
        skipAfterRewarded: CacheTimeout = this.skipAfterRewarded,
        skipAfterStart: CacheTimeout = this.skipAfterStart,
    ): InterstitialConfig = InterstitialConfig(
        group,
        smartEnabled,
        popupType,
        skipAfterFirstAppStart,
        skipAfterInterstitial,
        skipAfterRewarded,
        skipAfterStart,
    )

    /**
     * Returns the four skip timeouts in a fixed order: first app start, interstitial, rewarded,
     * start.
     */
    fun getTimers() = listOf(
        skipAfterFirstAppStart,
        skipAfterInterstitial,
        skipAfterRewarded,
        skipAfterStart,
    )
}
