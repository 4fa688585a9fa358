/*
 * Holds the ad-related settings as mutable properties that start with built-in defaults, so an
 * instance made with no arguments is already usable before any values are filled in. Properties
 * with @SerializedName are read from the given JSON key when Gson parses the object; the rest keep
 * their Kotlin property names. Many on/off style settings are Int rather than Boolean, with
 * defaults of 0 or 1. Clone builds a new instance by copying each property one by one; collections
 * and nested config objects are shared with the source, not duplicated.
 */
package pellevan.saykit.core

import com.google.gson.annotations.SerializedName

internal class RemoteConfig {

    // Placements
    var banner_placement = ""
    var interstitial_placement = ""
    var rewarded_placement = ""
    // Bidding
    var bidding_enabled = 0
    var bidding_interstitial_placement = ""
    var bidding_rewarded_placement = ""
    var bidding_fb_enabled = 0
    var bidding_fb_app = ""
    var bidding_fb_interstitial = ""
    var bidding_fb_rewarded = ""
    var bidding_al_enabled = 0
    var bidding_sp_enabled = 0
    // SayMediation
    var saymed_enabled = 0
    var saymed_banner_id = ""
    var saymed_interstitial_id = ""
    var saymed_rewarded_id = ""
    var track_waterfall = 0
    // Ping events
    var ping_events = ""
    // Banners
    var banner_disabled = 0
    var banner_bg_color = ""
    var banner_bg_padding = 0
    /**
     * Banner and native refresh defaults differ (15 against 30); only the numbers are fixed here,
     * and whatever code reads them decides their unit.
     */
    var banner_refresh_timeout = 15
    var native_refresh_timeout = 30
    // Fullscreens
    var interstitial_timeout = 3
    var interstitial_autoshow_disabled = 0
    var smart_interstitial_delay = 720
    var smart_interstitial_max_sessions = 5
    // Interstitial rewards
    var interstitial_reward_enabled = 1
    var interstitial_reward_times = 0
    var interstitial_reward_timeout = 5
    var amed_data = 0
    // IIR
    var iir_empty_fill = 0
    var iir_second_timeout = 0
    var iir_premium = 0
    // Mediation ids and floors
    var mediation_banner_ids: List<String>? = null
    var mediation_native_ids: List<String>? = null
    var mediation_banner_floor: List<Float>? = null
    var mediation_native_floor: List<Float>? = null
    // Amazon APS
    var amazon_aps_enabled = 0
    /**
     * Unlike the placement strings above, the Amazon APS IDs default to null, so readers must
     * handle both null and an empty value.
     */
    var amazon_aps_app_id: String? = null
    var amazon_aps_banner_slot_id: String? = null
    var amazon_aps_banner_leader_slot_id: String? = null
    var amazon_aps_inter_slot_id: String? = null
    var amazon_aps_rewarded_slot_id: String? = null

    // Server payloads
    var srv_interstitial_payload: String? = null
    var srv_rewarded_payload: String? = null
    // TikTok
    var tiktok_id: String? = null
    var tiktok_appId: String? = null
    // Banner
    var banner_floor_type = 0
    /**
     * The only Float property. Its default of 1f is kept by Clone along with banner_floor_type.
     */
    var banner_floor_coef = 1f

    var interstitial_timeout_hidden = 0
    var interstitial_noads_hidden = 0
    var cross_ad_unit_ad_enabled = 0

    var interstitial_ui_enabled = 1
    var sk_interstitial_popup_enabled = 1
    var sk_interstitial_popup_delay = 5

    // Fetch type
    var fullscreen_fetch_type = 1
    @SerializedName("placement_control")
    var placementControl: Int? = null

    @SerializedName("network_settings")
    var networkSettings: List<AdFullscreenNetworkConfig>? = null
    @SerializedName("placement_config")
    var placementConfig: AdPlacementConfig? = null

    // Mediation
    @SerializedName("mediations")
    var mediation = RCMediationSettingsDTO()
    @SerializedName("int_l")
    var interstitialBaseLoaders: List<MediationConfig>? = null
    @SerializedName("rew_l")
    var rewardedBaseLoaders: List<MediationConfig>? = null
    @SerializedName("int_pre_bid_l")
    var interstitialPreBiddingLoader: PreBidding? = null
    @SerializedName("rew_pre_bid_l")
    var rewardedPreBiddingLoader: PreBidding? = null
    @SerializedName("int_post_bid_l")
    var interstitialPostBiddingLoader: PostBidding? = null
    @SerializedName("rew_post_bid_l")
    var rewardedPostBiddingLoader: PostBidding? = null
    @SerializedName("int_lite_l")
    var interstitialLiteLoader: LiteAdConfig? = null

    // InPlay
    var inplay_id: String? = null
    var inplay_ads_count = 5
    var inplay_refresh_timeout = 15

    @SerializedName("banner_media_content_enabled")
    var bannerMediaContentEnabled = 1

    /**
     * Returns a new RemoteConfig whose properties equal this one's at the time of the call. When
     * you add a property, also add it here, because any property left out keeps its declared
     * default in the copy.
     */
    fun Clone(): RemoteConfig {
        val p = RemoteConfig()
        p.banner_placement = banner_placement
        p.interstitial_placement = interstitial_placement
        p.rewarded_placement = rewarded_placement

        p.bidding_interstitial_placement = bidding_interstitial_placement
        p.bidding_rewarded_placement = bidding_rewarded_placement
        p.banner_disabled = banner_disabled
        p.banner_bg_color = banner_bg_color
        p.banner_bg_padding = banner_bg_padding
        p.ping_events = ping_events
        p.bidding_enabled = bidding_enabled
        p.bidding_fb_enabled = bidding_fb_enabled
        p.bidding_fb_app = bidding_fb_app
        p.bidding_fb_interstitial = bidding_fb_interstitial
        p.bidding_fb_rewarded = bidding_fb_rewarded
        p.bidding_al_enabled = bidding_al_enabled
        p.bidding_sp_enabled = bidding_sp_enabled
        p.track_waterfall = track_waterfall
        p.saymed_enabled = saymed_enabled
        p.saymed_banner_id = saymed_banner_id
        p.saymed_interstitial_id = saymed_interstitial_id
        p.saymed_rewarded_id = saymed_rewarded_id
        // The lists are assigned by reference, so the copy and the source point to the same list
        // objects.
        p.mediation_banner_ids = mediation_banner_ids
        p.mediation_native_ids = mediation_native_ids
        p.amazon_aps_enabled = amazon_aps_enabled
        p.amazon_aps_app_id = amazon_aps_app_id
        p.amazon_aps_banner_slot_id = amazon_aps_banner_slot_id
        p.amazon_aps_banner_leader_slot_id = amazon_aps_banner_leader_slot_id
        p.amazon_aps_inter_slot_id = amazon_aps_inter_slot_id
        p.amazon_aps_rewarded_slot_id = amazon_aps_rewarded_slot_id
        p.interstitial_timeout = interstitial_timeout
        p.interstitial_timeout_hidden = interstitial_timeout_hidden
        p.interstitial_noads_hidden = interstitial_noads_hidden
        p.interstitial_autoshow_disabled = interstitial_autoshow_disabled
        p.banner_refresh_timeout = banner_refresh_timeout
        p.native_refresh_timeout = native_refresh_timeout
        p.smart_interstitial_delay = smart_interstitial_delay
        p.smart_interstitial_max_sessions = smart_interstitial_max_sessions
        p.interstitial_reward_enabled = interstitial_reward_enabled
        p.interstitial_reward_times = interstitial_reward_times
        p.interstitial_reward_timeout = interstitial_reward_timeout
        p.iir_empty_fill = iir_empty_fill
        p.iir_second_timeout = iir_second_timeout
        p.iir_premium = iir_premium
        p.mediation_banner_floor = mediation_banner_floor
        p.mediation_native_floor = mediation_native_floor
        p.srv_interstitial_payload = srv_interstitial_payload
        p.srv_rewarded_payload = srv_rewarded_payload
        p.tiktok_id = tiktok_id
        p.tiktok_appId = tiktok_appId
        p.banner_floor_type = banner_floor_type
        p.banner_floor_coef = banner_floor_coef
        p.amed_data = amed_data
        p.cross_ad_unit_ad_enabled = cross_ad_unit_ad_enabled

        p.interstitial_ui_enabled = interstitial_ui_enabled
        p.sk_interstitial_popup_enabled = sk_interstitial_popup_enabled
        p.sk_interstitial_popup_delay = sk_interstitial_popup_delay

        p.fullscreen_fetch_type = fullscreen_fetch_type

        p.inplay_id = inplay_id
        p.inplay_ads_count = inplay_ads_count
        p.inplay_refresh_timeout = inplay_refresh_timeout

        // The mediation settings and every loader and placement object below are shared with the
        // source. Changing one of them through the copy also changes it in the source, but giving
        // the copy's property a new value does not.
        p.mediation = mediation
        p.interstitialBaseLoaders = interstitialBaseLoaders
        p.rewardedBaseLoaders = rewardedBaseLoaders
        p.interstitialPreBiddingLoader = interstitialPreBiddingLoader
        p.rewardedPreBiddingLoader = rewardedPreBiddingLoader
        p.interstitialPostBiddingLoader = interstitialPostBiddingLoader
        p.rewardedPostBiddingLoader = rewardedPostBiddingLoader
        p.interstitialLiteLoader = interstitialLiteLoader

        p.placementControl = placementControl

        p.placementConfig = placementConfig
        p.bannerMediaContentEnabled = bannerMediaContentEnabled

        // networkSettings is assigned last. The order of these assignments has no effect, because
        // each one only reads this instance and writes to p.
        p.networkSettings = networkSettings

        return p
    }
}
