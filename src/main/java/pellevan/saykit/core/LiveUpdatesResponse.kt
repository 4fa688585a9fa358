/*
 * Describes the JSON shape of a live-updates response, with each property mapped to its wire key
 * through JsonName. Every top-level field has a default, so a payload lacking a key still builds:
 * commands becomes an empty list and the other sections null. Nested types group server commands,
 * ad timing and bidding tuning, ad loader settings, remote config and a payments flag.
 */
package pellevan.saykit.core


internal data class LiveUpdatesResponse(
    @JsonName("commands")
    val commands: List<Command> = emptyList(),
    @JsonName("ad_config")
    val adConfig: AdConfig? = null,
    @JsonName("ads_settings")
    val adsSettings: AdsSettings? = null,
    @JsonName("config")
    val config: Config? = null,
    @JsonName("payments")
    val payments: Payments? = null,
) {
    /**
     * Each command field defaults to zero or an empty string, so a command missing keys still
     * builds.
     */
    data class Command(
        @JsonName("pfloat")
        val float: Float = 0f,
        @JsonName("pint")
        val int: Int = 0,
        @JsonName("hash")
        val hash: String = "",
        @JsonName("kind")
        val kind: String = "",
        @JsonName("pstr")
        val string: String = "",
    )

    data class AdConfig(
        // [FirstTimerValue, SecondTimerValue, ThirdTimerValue, FourthTimerValue]
        @JsonName("timers")
        val timers: List<Int>? = null,
        @JsonName("interstitial_reward_replace")
        val interstitialRewardReplace: Int? = null,
        @JsonName("banner_floor_coef")
        val bannerFloorCoefficient: Float? = null,
        @JsonName("pre_bidding_delay")
        val preBiddingDelay: Float? = null,
        @JsonName("int_post_bid_try")
        val interstitialPostBiddingTry: Int? = null,
        @JsonName("rew_post_bid_try")
        val rewardedPostBiddingTry: Int? = null,
    ) {
        /**
         * Reads position 0 of timers; a missing index or a negative value yields null, so timers
         * [5, -1] gives firstTimer 5 and secondTimer null.
         */
        val firstTimer: Int? get() = timers?.getOrNull(0)?.takeIf { it >= 0 }
        val secondTimer: Int? get() = timers?.getOrNull(1)?.takeIf { it >= 0 }
        val thirdTimer: Int? get() = timers?.getOrNull(2)?.takeIf { it >= 0 }
        val fourthTimer: Int? get() = timers?.getOrNull(3)?.takeIf { it >= 0 }
    }

    /**
     * Unlike the other sections, the two payload strings are var, so they can be reassigned after
     * decoding.
     */
    class AdsSettings(
        @JsonName("srv_interstitial_payload")
        var interstitialPayload: String? = null,
        @JsonName("srv_rewarded_payload")
        var rewardedPayload: String? = null,
        @JsonName("banner_floor")
        val bannerFloors: List<Float>? = null,
        @JsonName("native_floor")
        val nativeFloors: List<Float>? = null,
        @JsonName("int_l")
        val interstitialBaseLoaders: List<MediationConfig>? = null,
        @JsonName("rew_l")
        val rewardedBaseLoaders: List<MediationConfig>? = null,
        @JsonName("int_pre_bid_l")
        val interstitialPreBiddingLoader: PreBiddingLoader? = null,
        @JsonName("rew_pre_bid_l")
        val rewardedPreBiddingLoader: PreBiddingLoader? = null,
        @JsonName("int_post_bid_l")
        val interstitialPostBiddingLoader: PostBidding? = null,
        @JsonName("rew_post_bid_l")
        val rewardedPostBiddingLoader: PostBidding? = null,
        @JsonName("int_lite_l")
        val interstitialLiteLoader: LiteAdConfig? = null,
        @JsonName("network_settings")
        val networkSettings: List<AdFullscreenNetworkConfig>? = null,
        @JsonName("int_fetch")
        val interstitialFetchIds: List<String>? = null,
        @JsonName("rew_fetch")
        val rewardedFetchIds: List<String>? = null,
    )

    /**
     * Falls back to ConfigFlag.DISABLED and CacheTimeout.DEFAULT when those keys are absent.
     */
    data class Config(
        @JsonName("enabled")
        val enabled: ConfigFlag = ConfigFlag.DISABLED,
        @JsonName("timer")
        val timer: CacheTimeout = CacheTimeout.DEFAULT,
        @JsonName("settings")
        val settings: LiveUpdatesContextSettings? = null,
        @JsonName("srv_ctx")
        val serverContext: String? = null,
    )

    /**
     * Its one field has no default, unlike every other field in this response, so building
     * Payments needs the flag's value.
     */
    class Payments(
        @JsonName("has_noncofirmed_iaps")
        val hasNotConfirmedSayPayPurchases: Boolean,
    )
}
