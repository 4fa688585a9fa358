/*
 * Holds one snapshot of settings as plain mutable fields: mostly int flags and counters, plus a
 * few strings, one list, one map, one boxed Integer and two floating-point values. The constructor
 * assigns selected defaults and leaves every other field at Java's zero or null. Each setter
 * overwrites one field with no range or null check. A few derived getters turn raw ints into
 * booleans, and Clone builds a new instance carrying the same field values, so a caller can take a
 * copy before changing anything.
 */
package pellevan.saykit.core;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declared final, so Clone's new RemoteConfig2() always yields exactly this type and no subclass
 * field can be left out of the copy.
 */
public final class RemoteConfig2 {
    /**
     * The constructor does not set this field, so it starts at 0; nothing here reads it beyond
     * get, set and Clone.
     */
    private int timestamp;

    /**
     * Starts at 0 and has no derived getter; the value is stored and returned exactly as set.
     */
    private int segment;

    @NotNull
    private String country;

    @NotNull
    private String ip;

    /**
     * The only field read by getDebugMode; it starts at 0 because the constructor leaves it alone.
     */
    private int debug;

    /**
     * Separate from debug: getDebugMode never looks at this field, so setting it alone does not
     * change getDebugMode.
     */
    private int debug_mediation;

    @NotNull
    private String hash;

    /**
     * The constructor sets this to 1, so getPublished returns true on a new instance until a
     * different value is stored.
     */
    private int status;

    /**
     * Starts at 0; getGdprTimestamp and getGdpr_applicable both return this same field unchanged.
     */
    private int gdpr_applicable;

    /**
     * Starts at 0, unlike consent_request_timeout, which defaults to 10; the two timeouts are
     * separate fields.
     */
    private int request_config_timeout;

    /**
     * Read through BooleanFlags.isEnabled by getGoogleConsentEnabled; it starts at 0 because the
     * constructor does not assign it.
     */
    private int consent_ui_admob;

    /**
     * The constructor sets the three fps_tag values to 20, 4 and 1, so all three have non-zero
     * defaults.
     */
    private int fps_tag_min_rate;

    private int fps_tag_min_spikes;

    private int fps_tag_enabled;

    /**
     * Each disable_ flag from here to disable_clean_configs_manager starts at 0, because the
     * constructor assigns none of them.
     */
    private int disable_imp_manager;

    private int disable_cv_manager;

    private int disable_fb_purchase_manager;

    private int disable_settings_ping_events;

    private int disable_firebase_ad_impression;

    private int disable_clean_configs_manager;

    /**
     * The constructor sets this to 1, while the session and iap variants below stay at 0.
     */
    private int fb_purchase_ads_revenue;

    private int fb_purchase_ads_revenue_session;

    private int fb_purchase_iap_revenue;

    private int firebase_ad_impression_full_data;

    /**
     * An int like timestamp, starting at 0; nothing here compares it with any clock.
     */
    private int vip_expire_at;

    /**
     * Starts at 0 and is only stored, returned and copied.
     */
    private int device_power_manager_disabled;

    /**
     * disable_new_interstitial_ads, ads_free_memory_check_enabled and ads_free_memory_count all
     * start at 0.
     */
    private int disable_new_interstitial_ads;

    private int ads_free_memory_check_enabled;

    private int ads_free_memory_count;

    /**
     * One of the few disable_ flags that the constructor sets to 1 rather than leaving at 0.
     */
    private int disable_say_catalogue_cache;

    /**
     * Read by getShowAppUpdatePopup through BooleanFlags.isEnabled; it starts at 0.
     */
    private int show_app_update_popup;

    /**
     * banner_debug and banner_paid_enabled both start at 0 and have no derived getter.
     */
    private int banner_debug;

    private int banner_paid_enabled;

    /**
     * Null until a setter stores a list; callers must handle null. Clone copies only the
     * reference, so both instances then point at the same list object.
     */
    @Nullable
    private List<String> disable_ad_unit_cache;

    /**
     * Starts at 0 and has no derived getter.
     */
    private int waterfall_check;

    /**
     * The only String field that the constructor gives a fixed non-empty default rather than an
     * empty string.
     */
    @NotNull
    private String max_disable_adapter_key;

    /**
     * disable_smart and disable_live_request both start at 0.
     */
    private int disable_smart;

    /**
     * The only field whose default is negative: the constructor sets it to -1.
     */
    private int banner_background_show_limit;

    private int disable_live_request;

    /**
     * Defaults to 10; the unit is not fixed by any code here.
     */
    private int consent_request_timeout;

    /**
     * Defaults to 1, while the neighbouring disable_interstitial_lost stays at 0.
     */
    private int disable_ad_overlap_check;

    private int disable_interstitial_lost;

    /**
     * Boxed so it can hold null, which is its starting value; unboxing it into an int while null
     * throws NullPointerException, so readers must check first.
     */
    @Nullable
    private Integer interstitial_lost_interval;

    /**
     * disable_no_fill_events and fps_optimisation_enable start at 0, while disable_sound_manager
     * below defaults to 1.
     */
    private int disable_no_fill_events;

    private int fps_optimisation_enable;

    private int disable_sound_manager;

    /**
     * Starts at 0 because the constructor does not assign it.
     */
    private int ad_freeze_timeout;

    /**
     * Starts as an empty string and is stored as one opaque value; no code here splits or parses
     * it.
     */
    @NotNull
    private String applied_experiments;

    /**
     * Defaults to 1, while disable_local_notifications and sk_ofw_type start at 0.
     */
    private int disable_selective_init;

    private int disable_local_notifications;

    private int sk_ofw_type;

    @NotNull
    private String saypay_env;

    @NotNull
    private String webshop_env;

    /**
     * Defaults to 1; saypay_status_check and saypay_fail_popup stay at 0.
     */
    private int say_pay;

    private int saypay_status_check;

    private int saypay_fail_popup;

    /**
     * Defaults to 30; the unit is not fixed by any code here.
     */
    private int offerwall_ping_time;

    /**
     * The constructor gives the three analytics int settings defaults of 20, 2048 and 5.
     */
    private int analytics_batch_size;

    private int analytics_batch_max_kbytes;

    private int analytics_events_trigger_count;

    /**
     * A double, not an int, with a default of 5.0; its getter and setter keep the double type.
     */
    private double analytics_timer_interval;

    /**
     * The only float field, with a default of 0.5; its getter and setter keep the float type, so
     * no precision is lost between them.
     */
    private float analytics_batch_delay;

    /**
     * Defaults to 1 and is stored as a plain int.
     */
    private int analytic_log_level;

    /**
     * Null until set, like disable_ad_unit_cache; Clone shares the same map object, so a change
     * made through one instance's map shows up in the other's.
     */
    @Nullable
    private Map<String, Integer> analytic_log_filter;

    /**
     * disable_ad_unit_error_check and sk_lazy_mediation both default to 1.
     */
    private int disable_ad_unit_error_check;

    private int sk_lazy_mediation;

    /**
     * Starts at 0, while purchase_uid_enabled below defaults to 1.
     */
    private int strict_verification_enabled;

    private int purchase_uid_enabled;

    /**
     * Starts at 0 because the constructor does not assign it.
     */
    private int interstitial_start_timeout;

    /**
     * ad_block_detector_enabled and track_ad_browsed_enabled both default to 1.
     */
    private int ad_block_detector_enabled;

    private int track_ad_browsed_enabled;

    /**
     * This field and the two in_memory cleanup flags below all start at 0.
     */
    private int disable_clean_cached_localization_files;

    /**
     * debug_8 and debug_8_b start at 0 and are used only by their getters, setters and Clone.
     */
    private int debug_8;

    private int debug_8_b;

    private int disable_in_memory_game_settings_cleanup;

    private int disable_in_memory_localization_cleanup;

    /**
     * Starts at 0.
     */
    private int context_menu_enabled;

    /**
     * Defaults to 1500; the suffix differs between the three track_ad fields (none, _ms, _sec),
     * and no code here converts between them.
     */
    private int track_ad_relaunch_time;

    private int track_ad_click_window_ms;

    private int track_ad_max_active_sec;

    /**
     * Defaults to 1 and is stored as given.
     */
    private int ad_relauncher_times;

    /**
     * Defaults to 1, while banner_imp_cd_id stays at 0.
     */
    private int banner_imp_cd;

    private int banner_imp_cd_id;

    /**
     * gusar_enabled and environment_tracker_enabled both start at 0, because the constructor ends
     * before reaching them.
     */
    private int gusar_enabled;

    private int environment_tracker_enabled;

    /**
     * Assigns only the non-zero or non-null defaults; any field not listed keeps Java's default of
     * 0, 0.0 or null. Clone also runs this constructor before overwriting every field.
     */
    public RemoteConfig2() {
        this.country = "";
        this.ip = "";
        this.hash = "";
        // With status at 1, getPublished returns true on a new instance.
        this.status = 1;
        this.fps_tag_min_rate = 20;
        this.fps_tag_min_spikes = 4;
        this.fps_tag_enabled = 1;
        this.fb_purchase_ads_revenue = 1;
        this.disable_say_catalogue_cache = 1;
        // A fixed literal default, stored as given and never parsed here.
        this.max_disable_adapter_key = "x4R1e";
        // The only negative default in the constructor.
        this.banner_background_show_limit = -1;
        this.consent_request_timeout = 10;
        this.disable_ad_overlap_check = 1;
        this.disable_sound_manager = 1;
        this.applied_experiments = "";
        this.disable_selective_init = 1;
        this.saypay_env = "";
        this.webshop_env = "";
        this.say_pay = 1;
        this.offerwall_ping_time = 30;
        this.analytics_batch_size = 20;
        this.analytics_batch_max_kbytes = 2048;
        this.analytics_events_trigger_count = 5;
        // The d suffix marks a double literal for the double field.
        this.analytics_timer_interval = 5.0d;
        // The f suffix is required: a bare 0.5 is a double literal, and assigning it to a float
        // field without a cast does not compile.
        this.analytics_batch_delay = 0.5f;
        this.analytic_log_level = 1;
        this.disable_ad_unit_error_check = 1;
        this.sk_lazy_mediation = 1;
        this.purchase_uid_enabled = 1;
        this.ad_block_detector_enabled = 1;
        this.track_ad_browsed_enabled = 1;
        this.track_ad_relaunch_time = 1500;
        this.track_ad_click_window_ms = 2000;
        this.track_ad_max_active_sec = 10;
        this.ad_relauncher_times = 1;
        // banner_imp_cd_id, gusar_enabled and environment_tracker_enabled follow without defaults,
        // so they stay at 0.
        this.banner_imp_cd = 1;
    }

    public final int getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public final int getSegment() {
        return this.segment;
    }

    public final void setSegment(int segment) {
        this.segment = segment;
    }

    @NotNull
    public final String getCountry() {
        return this.country;
    }

    public final void setCountry(@NotNull String country) {
        this.country = country;
    }

    @NotNull
    public final String getIp() {
        return this.ip;
    }

    public final void setIp(@NotNull String ip) {
        this.ip = ip;
    }

    public final int getDebug() {
        return this.debug;
    }

    public final void setDebug(int debug) {
        this.debug = debug;
    }

    public final int getDebug_mediation() {
        return this.debug_mediation;
    }

    public final void setDebug_mediation(int debug_mediation) {
        this.debug_mediation = debug_mediation;
    }

    @NotNull
    public final String getHash() {
        return this.hash;
    }

    public final void setHash(@NotNull String hash) {
        this.hash = hash;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getGdpr_applicable() {
        return this.gdpr_applicable;
    }

    public final void setGdpr_applicable(int gdpr_applicable) {
        this.gdpr_applicable = gdpr_applicable;
    }

    public final int getRequest_config_timeout() {
        return this.request_config_timeout;
    }

    public final void setRequest_config_timeout(int request_config_timeout) {
        this.request_config_timeout = request_config_timeout;
    }

    public final int getConsent_ui_admob() {
        return this.consent_ui_admob;
    }

    public final void setConsent_ui_admob(int consent_ui_admob) {
        this.consent_ui_admob = consent_ui_admob;
    }

    public final int getFps_tag_min_rate() {
        return this.fps_tag_min_rate;
    }

    public final void setFps_tag_min_rate(int fps_tag_min_rate) {
        this.fps_tag_min_rate = fps_tag_min_rate;
    }

    public final int getFps_tag_min_spikes() {
        return this.fps_tag_min_spikes;
    }

    public final void setFps_tag_min_spikes(int fps_tag_min_spikes) {
        this.fps_tag_min_spikes = fps_tag_min_spikes;
    }

    public final int getFps_tag_enabled() {
        return this.fps_tag_enabled;
    }

    public final void setFps_tag_enabled(int fps_tag_enabled) {
        this.fps_tag_enabled = fps_tag_enabled;
    }

    public final int getDisable_imp_manager() {
        return this.disable_imp_manager;
    }

    public final void setDisable_imp_manager(int disable_imp_manager) {
        this.disable_imp_manager = disable_imp_manager;
    }

    public final int getDisable_cv_manager() {
        return this.disable_cv_manager;
    }

    public final void setDisable_cv_manager(int disable_cv_manager) {
        this.disable_cv_manager = disable_cv_manager;
    }

    public final int getDisable_fb_purchase_manager() {
        return this.disable_fb_purchase_manager;
    }

    public final void setDisable_fb_purchase_manager(int disable_fb_purchase_manager) {
        this.disable_fb_purchase_manager = disable_fb_purchase_manager;
    }

    public final int getDisable_settings_ping_events() {
        return this.disable_settings_ping_events;
    }

    public final void setDisable_settings_ping_events(int disable_settings_ping_events) {
        this.disable_settings_ping_events = disable_settings_ping_events;
    }

    public final int getDisable_firebase_ad_impression() {
        return this.disable_firebase_ad_impression;
    }

    public final void setDisable_firebase_ad_impression(int disable_firebase_ad_impression) {
        this.disable_firebase_ad_impression = disable_firebase_ad_impression;
    }

    public final int getDisable_clean_configs_manager() {
        return this.disable_clean_configs_manager;
    }

    public final void setDisable_clean_configs_manager(int disable_clean_configs_manager) {
        this.disable_clean_configs_manager = disable_clean_configs_manager;
    }

    public final int getFb_purchase_ads_revenue() {
        return this.fb_purchase_ads_revenue;
    }

    public final void setFb_purchase_ads_revenue(int fb_purchase_ads_revenue) {
        this.fb_purchase_ads_revenue = fb_purchase_ads_revenue;
    }

    public final int getFb_purchase_ads_revenue_session() {
        return this.fb_purchase_ads_revenue_session;
    }

    public final void setFb_purchase_ads_revenue_session(int fb_purchase_ads_revenue_session) {
        this.fb_purchase_ads_revenue_session = fb_purchase_ads_revenue_session;
    }

    public final int getFb_purchase_iap_revenue() {
        return this.fb_purchase_iap_revenue;
    }

    public final void setFb_purchase_iap_revenue(int fb_purchase_iap_revenue) {
        this.fb_purchase_iap_revenue = fb_purchase_iap_revenue;
    }

    public final int getFirebase_ad_impression_full_data() {
        return this.firebase_ad_impression_full_data;
    }

    public final void setFirebase_ad_impression_full_data(int firebase_ad_impression_full_data) {
        this.firebase_ad_impression_full_data = firebase_ad_impression_full_data;
    }

    public final int getVip_expire_at() {
        return this.vip_expire_at;
    }

    public final void setVip_expire_at(int vip_expire_at) {
        this.vip_expire_at = vip_expire_at;
    }

    public final int getDevice_power_manager_disabled() {
        return this.device_power_manager_disabled;
    }

    public final void setDevice_power_manager_disabled(int device_power_manager_disabled) {
        this.device_power_manager_disabled = device_power_manager_disabled;
    }

    public final int getDisable_new_interstitial_ads() {
        return this.disable_new_interstitial_ads;
    }

    public final void setDisable_new_interstitial_ads(int disable_new_interstitial_ads) {
        this.disable_new_interstitial_ads = disable_new_interstitial_ads;
    }

    public final int getAds_free_memory_check_enabled() {
        return this.ads_free_memory_check_enabled;
    }

    public final void setAds_free_memory_check_enabled(int ads_free_memory_check_enabled) {
        this.ads_free_memory_check_enabled = ads_free_memory_check_enabled;
    }

    public final int getAds_free_memory_count() {
        return this.ads_free_memory_count;
    }

    public final void setAds_free_memory_count(int ads_free_memory_count) {
        this.ads_free_memory_count = ads_free_memory_count;
    }

    public final int getDisable_say_catalogue_cache() {
        return this.disable_say_catalogue_cache;
    }

    public final void setDisable_say_catalogue_cache(int disable_say_catalogue_cache) {
        this.disable_say_catalogue_cache = disable_say_catalogue_cache;
    }

    public final int getShow_app_update_popup() {
        return this.show_app_update_popup;
    }

    public final void setShow_app_update_popup(int show_app_update_popup) {
        this.show_app_update_popup = show_app_update_popup;
    }

    public final int getBanner_debug() {
        return this.banner_debug;
    }

    public final void setBanner_debug(int banner_debug) {
        this.banner_debug = banner_debug;
    }

    public final int getBanner_paid_enabled() {
        return this.banner_paid_enabled;
    }

    public final void setBanner_paid_enabled(int banner_paid_enabled) {
        this.banner_paid_enabled = banner_paid_enabled;
    }

    @Nullable
    public final List<String> getDisable_ad_unit_cache() {
        return this.disable_ad_unit_cache;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list are
     * visible through getDisable_ad_unit_cache.
     */
    public final void setDisable_ad_unit_cache(@Nullable List<String> disable_ad_unit_cache) {
        this.disable_ad_unit_cache = disable_ad_unit_cache;
    }

    public final int getWaterfall_check() {
        return this.waterfall_check;
    }

    public final void setWaterfall_check(int waterfall_check) {
        this.waterfall_check = waterfall_check;
    }

    @NotNull
    public final String getMax_disable_adapter_key() {
        return this.max_disable_adapter_key;
    }

    public final void setMax_disable_adapter_key(@NotNull String max_disable_adapter_key) {
        this.max_disable_adapter_key = max_disable_adapter_key;
    }

    public final int getDisable_smart() {
        return this.disable_smart;
    }

    public final void setDisable_smart(int disable_smart) {
        this.disable_smart = disable_smart;
    }

    public final int getBanner_background_show_limit() {
        return this.banner_background_show_limit;
    }

    /**
     * Accepts any int, including the default -1 or other negatives, without clamping.
     */
    public final void setBanner_background_show_limit(int banner_background_show_limit) {
        this.banner_background_show_limit = banner_background_show_limit;
    }

    public final int getDisable_live_request() {
        return this.disable_live_request;
    }

    public final void setDisable_live_request(int disable_live_request) {
        this.disable_live_request = disable_live_request;
    }

    public final int getConsent_request_timeout() {
        return this.consent_request_timeout;
    }

    public final void setConsent_request_timeout(int consent_request_timeout) {
        this.consent_request_timeout = consent_request_timeout;
    }

    public final int getDisable_ad_overlap_check() {
        return this.disable_ad_overlap_check;
    }

    public final void setDisable_ad_overlap_check(int disable_ad_overlap_check) {
        this.disable_ad_overlap_check = disable_ad_overlap_check;
    }

    public final int getDisable_interstitial_lost() {
        return this.disable_interstitial_lost;
    }

    public final void setDisable_interstitial_lost(int disable_interstitial_lost) {
        this.disable_interstitial_lost = disable_interstitial_lost;
    }

    @Nullable
    public final Integer getInterstitial_lost_interval() {
        return this.interstitial_lost_interval;
    }

    /**
     * Passing null resets the field to its starting state.
     */
    public final void setInterstitial_lost_interval(@Nullable Integer interstitial_lost_interval) {
        this.interstitial_lost_interval = interstitial_lost_interval;
    }

    public final int getDisable_no_fill_events() {
        return this.disable_no_fill_events;
    }

    public final void setDisable_no_fill_events(int disable_no_fill_events) {
        this.disable_no_fill_events = disable_no_fill_events;
    }

    public final int getFps_optimisation_enable() {
        return this.fps_optimisation_enable;
    }

    public final void setFps_optimisation_enable(int fps_optimisation_enable) {
        this.fps_optimisation_enable = fps_optimisation_enable;
    }

    public final int getDisable_sound_manager() {
        return this.disable_sound_manager;
    }

    public final void setDisable_sound_manager(int disable_sound_manager) {
        this.disable_sound_manager = disable_sound_manager;
    }

    public final int getAd_freeze_timeout() {
        return this.ad_freeze_timeout;
    }

    public final void setAd_freeze_timeout(int ad_freeze_timeout) {
        this.ad_freeze_timeout = ad_freeze_timeout;
    }

    @NotNull
    public final String getApplied_experiments() {
        return this.applied_experiments;
    }

    public final void setApplied_experiments(@NotNull String applied_experiments) {
        this.applied_experiments = applied_experiments;
    }

    public final int getDisable_selective_init() {
        return this.disable_selective_init;
    }

    public final void setDisable_selective_init(int disable_selective_init) {
        this.disable_selective_init = disable_selective_init;
    }

    public final int getDisable_local_notifications() {
        return this.disable_local_notifications;
    }

    public final void setDisable_local_notifications(int disable_local_notifications) {
        this.disable_local_notifications = disable_local_notifications;
    }

    public final int getSk_ofw_type() {
        return this.sk_ofw_type;
    }

    public final void setSk_ofw_type(int sk_ofw_type) {
        this.sk_ofw_type = sk_ofw_type;
    }

    @NotNull
    public final String getSaypay_env() {
        return this.saypay_env;
    }

    public final void setSaypay_env(@NotNull String saypay_env) {
        this.saypay_env = saypay_env;
    }

    @NotNull
    public final String getWebshop_env() {
        return this.webshop_env;
    }

    public final void setWebshop_env(@NotNull String webshop_env) {
        this.webshop_env = webshop_env;
    }

    public final int getSay_pay() {
        return this.say_pay;
    }

    public final void setSay_pay(int say_pay) {
        this.say_pay = say_pay;
    }

    public final int getSaypay_status_check() {
        return this.saypay_status_check;
    }

    public final void setSaypay_status_check(int saypay_status_check) {
        this.saypay_status_check = saypay_status_check;
    }

    public final int getSaypay_fail_popup() {
        return this.saypay_fail_popup;
    }

    public final void setSaypay_fail_popup(int saypay_fail_popup) {
        this.saypay_fail_popup = saypay_fail_popup;
    }

    public final int getOfferwall_ping_time() {
        return this.offerwall_ping_time;
    }

    public final void setOfferwall_ping_time(int offerwall_ping_time) {
        this.offerwall_ping_time = offerwall_ping_time;
    }

    public final int getAnalytics_batch_size() {
        return this.analytics_batch_size;
    }

    public final void setAnalytics_batch_size(int analytics_batch_size) {
        this.analytics_batch_size = analytics_batch_size;
    }

    public final int getAnalytics_batch_max_kbytes() {
        return this.analytics_batch_max_kbytes;
    }

    public final void setAnalytics_batch_max_kbytes(int analytics_batch_max_kbytes) {
        this.analytics_batch_max_kbytes = analytics_batch_max_kbytes;
    }

    public final int getAnalytics_events_trigger_count() {
        return this.analytics_events_trigger_count;
    }

    public final void setAnalytics_events_trigger_count(int analytics_events_trigger_count) {
        this.analytics_events_trigger_count = analytics_events_trigger_count;
    }

    public final double getAnalytics_timer_interval() {
        return this.analytics_timer_interval;
    }

    /**
     * Accepts any double as given, with no lower or upper bound.
     */
    public final void setAnalytics_timer_interval(double analytics_timer_interval) {
        this.analytics_timer_interval = analytics_timer_interval;
    }

    public final float getAnalytics_batch_delay() {
        return this.analytics_batch_delay;
    }

    public final void setAnalytics_batch_delay(float analytics_batch_delay) {
        this.analytics_batch_delay = analytics_batch_delay;
    }

    public final int getAnalytic_log_level() {
        return this.analytic_log_level;
    }

    public final void setAnalytic_log_level(int analytic_log_level) {
        this.analytic_log_level = analytic_log_level;
    }

    @Nullable
    public final Map<String, Integer> getAnalytic_log_filter() {
        return this.analytic_log_filter;
    }

    /**
     * Stores the caller's map reference, so later changes to that map show through
     * getAnalytic_log_filter and through any Clone made afterwards.
     */
    public final void setAnalytic_log_filter(@Nullable Map<String, Integer> analytic_log_filter) {
        this.analytic_log_filter = analytic_log_filter;
    }

    public final int getDisable_ad_unit_error_check() {
        return this.disable_ad_unit_error_check;
    }

    public final void setDisable_ad_unit_error_check(int disable_ad_unit_error_check) {
        this.disable_ad_unit_error_check = disable_ad_unit_error_check;
    }

    public final int getSk_lazy_mediation() {
        return this.sk_lazy_mediation;
    }

    public final void setSk_lazy_mediation(int sk_lazy_mediation) {
        this.sk_lazy_mediation = sk_lazy_mediation;
    }

    public final int getStrict_verification_enabled() {
        return this.strict_verification_enabled;
    }

    public final void setStrict_verification_enabled(int strict_verification_enabled) {
        this.strict_verification_enabled = strict_verification_enabled;
    }

    public final int getPurchase_uid_enabled() {
        return this.purchase_uid_enabled;
    }

    public final void setPurchase_uid_enabled(int purchase_uid_enabled) {
        this.purchase_uid_enabled = purchase_uid_enabled;
    }

    public final int getInterstitial_start_timeout() {
        return this.interstitial_start_timeout;
    }

    public final void setInterstitial_start_timeout(int interstitial_start_timeout) {
        this.interstitial_start_timeout = interstitial_start_timeout;
    }

    public final int getAd_block_detector_enabled() {
        return this.ad_block_detector_enabled;
    }

    public final void setAd_block_detector_enabled(int ad_block_detector_enabled) {
        this.ad_block_detector_enabled = ad_block_detector_enabled;
    }

    public final int getTrack_ad_browsed_enabled() {
        return this.track_ad_browsed_enabled;
    }

    public final void setTrack_ad_browsed_enabled(int track_ad_browsed_enabled) {
        this.track_ad_browsed_enabled = track_ad_browsed_enabled;
    }

    public final int getDisable_clean_cached_localization_files() {
        return this.disable_clean_cached_localization_files;
    }

    public final void setDisable_clean_cached_localization_files(int disable_clean_cached_localization_files) {
        this.disable_clean_cached_localization_files = disable_clean_cached_localization_files;
    }

    public final int getDebug_8() {
        return this.debug_8;
    }

    public final void setDebug_8(int debug_8) {
        this.debug_8 = debug_8;
    }

    public final int getDebug_8_b() {
        return this.debug_8_b;
    }

    public final void setDebug_8_b(int debug_8_b) {
        this.debug_8_b = debug_8_b;
    }

    public final int getDisable_in_memory_game_settings_cleanup() {
        return this.disable_in_memory_game_settings_cleanup;
    }

    public final void setDisable_in_memory_game_settings_cleanup(int disable_in_memory_game_settings_cleanup) {
        this.disable_in_memory_game_settings_cleanup = disable_in_memory_game_settings_cleanup;
    }

    public final int getDisable_in_memory_localization_cleanup() {
        return this.disable_in_memory_localization_cleanup;
    }

    public final void setDisable_in_memory_localization_cleanup(int disable_in_memory_localization_cleanup) {
        this.disable_in_memory_localization_cleanup = disable_in_memory_localization_cleanup;
    }

    public final int getContext_menu_enabled() {
        return this.context_menu_enabled;
    }

    public final void setContext_menu_enabled(int context_menu_enabled) {
        this.context_menu_enabled = context_menu_enabled;
    }

    public final int getTrack_ad_relaunch_time() {
        return this.track_ad_relaunch_time;
    }

    public final void setTrack_ad_relaunch_time(int track_ad_relaunch_time) {
        this.track_ad_relaunch_time = track_ad_relaunch_time;
    }

    public final int getTrack_ad_click_window_ms() {
        return this.track_ad_click_window_ms;
    }

    public final void setTrack_ad_click_window_ms(int track_ad_click_window_ms) {
        this.track_ad_click_window_ms = track_ad_click_window_ms;
    }

    public final int getTrack_ad_max_active_sec() {
        return this.track_ad_max_active_sec;
    }

    public final void setTrack_ad_max_active_sec(int track_ad_max_active_sec) {
        this.track_ad_max_active_sec = track_ad_max_active_sec;
    }

    public final int getAd_relauncher_times() {
        return this.ad_relauncher_times;
    }

    public final void setAd_relauncher_times(int ad_relauncher_times) {
        this.ad_relauncher_times = ad_relauncher_times;
    }

    public final int getBanner_imp_cd() {
        return this.banner_imp_cd;
    }

    public final void setBanner_imp_cd(int banner_imp_cd) {
        this.banner_imp_cd = banner_imp_cd;
    }

    public final int getBanner_imp_cd_id() {
        return this.banner_imp_cd_id;
    }

    public final void setBanner_imp_cd_id(int banner_imp_cd_id) {
        this.banner_imp_cd_id = banner_imp_cd_id;
    }

    public final int getGusar_enabled() {
        return this.gusar_enabled;
    }

    public final void setGusar_enabled(int gusar_enabled) {
        this.gusar_enabled = gusar_enabled;
    }

    public final int getEnvironment_tracker_enabled() {
        return this.environment_tracker_enabled;
    }

    public final void setEnvironment_tracker_enabled(int environment_tracker_enabled) {
        this.environment_tracker_enabled = environment_tracker_enabled;
    }

    /**
     * Tests for exactly 1: with the default status of 1 this returns true, and with 0 or 2 it
     * returns false.
     */
    public final boolean getPublished() {
        return this.status == 1;
    }

    /**
     * Returns gdpr_applicable unchanged, with no conversion, so it always equals
     * getGdpr_applicable.
     */
    public final int getGdprTimestamp() {
        return this.gdpr_applicable;
    }

    /**
     * Unlike getPublished, which tests for exactly 1, these three getters go through
     * BooleanFlags.isEnabled, so any non-zero value counts as true.
     */
    public final boolean getGoogleConsentEnabled() {
        return BooleanFlags.isEnabled(this.consent_ui_admob);
    }

    /**
     * With the constructor default of 0 in show_app_update_popup, this reads the field's starting
     * value until setShow_app_update_popup changes it.
     */
    public final boolean getShowAppUpdatePopup() {
        return BooleanFlags.isEnabled(this.show_app_update_popup);
    }

    /**
     * Reads debug only; debug_mediation and the debug_8 fields do not affect the result.
     */
    public final boolean getDebugMode() {
        return BooleanFlags.isEnabled(this.debug);
    }

    /**
     * Builds a shallow copy: primitives are duplicated, while Strings, the list, the map and the
     * Integer are shared by reference. After copying, a setter call on either instance leaves the
     * other unchanged, but mutating the shared list or map affects both. A field added to the
     * class must also get a line here, or the copy keeps the constructor's default instead.
     */
    @NotNull
    public final RemoteConfig2 Clone() {
        // The defaults this constructor call sets are all overwritten below, so none of them
        // survive into the copy unless they match the source.
        RemoteConfig2 copy = new RemoteConfig2();
        copy.timestamp = this.timestamp;
        copy.segment = this.segment;
        copy.country = this.country;
        copy.ip = this.ip;
        copy.debug = this.debug;
        copy.debug_mediation = this.debug_mediation;
        copy.hash = this.hash;
        // Copying status keeps getPublished on the copy equal to the source's result.
        copy.status = this.status;
        copy.gdpr_applicable = this.gdpr_applicable;
        copy.request_config_timeout = this.request_config_timeout;
        copy.consent_ui_admob = this.consent_ui_admob;
        copy.fps_tag_min_rate = this.fps_tag_min_rate;
        copy.fps_tag_min_spikes = this.fps_tag_min_spikes;
        copy.fps_tag_enabled = this.fps_tag_enabled;
        copy.disable_imp_manager = this.disable_imp_manager;
        copy.disable_cv_manager = this.disable_cv_manager;
        copy.disable_fb_purchase_manager = this.disable_fb_purchase_manager;
        copy.disable_settings_ping_events = this.disable_settings_ping_events;
        copy.disable_firebase_ad_impression = this.disable_firebase_ad_impression;
        copy.disable_clean_configs_manager = this.disable_clean_configs_manager;
        copy.fb_purchase_ads_revenue = this.fb_purchase_ads_revenue;
        copy.fb_purchase_ads_revenue_session = this.fb_purchase_ads_revenue_session;
        copy.fb_purchase_iap_revenue = this.fb_purchase_iap_revenue;
        copy.firebase_ad_impression_full_data = this.firebase_ad_impression_full_data;
        copy.vip_expire_at = this.vip_expire_at;
        copy.device_power_manager_disabled = this.device_power_manager_disabled;
        copy.disable_new_interstitial_ads = this.disable_new_interstitial_ads;
        copy.ads_free_memory_check_enabled = this.ads_free_memory_check_enabled;
        copy.ads_free_memory_count = this.ads_free_memory_count;
        copy.disable_say_catalogue_cache = this.disable_say_catalogue_cache;
        copy.show_app_update_popup = this.show_app_update_popup;
        copy.banner_debug = this.banner_debug;
        copy.banner_paid_enabled = this.banner_paid_enabled;
        // Reference copy: both instances now point at one list, or both hold null.
        copy.disable_ad_unit_cache = this.disable_ad_unit_cache;
        copy.waterfall_check = this.waterfall_check;
        copy.max_disable_adapter_key = this.max_disable_adapter_key;
        copy.disable_smart = this.disable_smart;
        copy.banner_background_show_limit = this.banner_background_show_limit;
        copy.disable_live_request = this.disable_live_request;
        copy.consent_request_timeout = this.consent_request_timeout;
        copy.disable_ad_overlap_check = this.disable_ad_overlap_check;
        copy.disable_interstitial_lost = this.disable_interstitial_lost;
        // Copies the Integer reference; Integer objects cannot be changed, so sharing one gives
        // the same result as duplicating the value.
        copy.interstitial_lost_interval = this.interstitial_lost_interval;
        copy.disable_no_fill_events = this.disable_no_fill_events;
        copy.fps_optimisation_enable = this.fps_optimisation_enable;
        copy.disable_sound_manager = this.disable_sound_manager;
        copy.ad_freeze_timeout = this.ad_freeze_timeout;
        copy.applied_experiments = this.applied_experiments;
        copy.disable_selective_init = this.disable_selective_init;
        copy.disable_local_notifications = this.disable_local_notifications;
        copy.sk_ofw_type = this.sk_ofw_type;
        copy.saypay_env = this.saypay_env;
        copy.webshop_env = this.webshop_env;
        copy.say_pay = this.say_pay;
        copy.saypay_status_check = this.saypay_status_check;
        copy.saypay_fail_popup = this.saypay_fail_popup;
        copy.offerwall_ping_time = this.offerwall_ping_time;
        copy.analytics_batch_size = this.analytics_batch_size;
        copy.analytics_batch_max_kbytes = this.analytics_batch_max_kbytes;
        copy.analytics_events_trigger_count = this.analytics_events_trigger_count;
        copy.analytics_timer_interval = this.analytics_timer_interval;
        copy.analytics_batch_delay = this.analytics_batch_delay;
        copy.analytic_log_level = this.analytic_log_level;
        // Reference copy of the map, shared in the same way as disable_ad_unit_cache above.
        copy.analytic_log_filter = this.analytic_log_filter;
        copy.disable_ad_unit_error_check = this.disable_ad_unit_error_check;
        copy.sk_lazy_mediation = this.sk_lazy_mediation;
        copy.strict_verification_enabled = this.strict_verification_enabled;
        copy.purchase_uid_enabled = this.purchase_uid_enabled;
        copy.interstitial_start_timeout = this.interstitial_start_timeout;
        copy.ad_block_detector_enabled = this.ad_block_detector_enabled;
        copy.track_ad_browsed_enabled = this.track_ad_browsed_enabled;
        copy.disable_clean_cached_localization_files = this.disable_clean_cached_localization_files;
        copy.debug_8 = this.debug_8;
        copy.debug_8_b = this.debug_8_b;
        copy.disable_in_memory_game_settings_cleanup = this.disable_in_memory_game_settings_cleanup;
        copy.disable_in_memory_localization_cleanup = this.disable_in_memory_localization_cleanup;
        copy.context_menu_enabled = this.context_menu_enabled;
        copy.track_ad_relaunch_time = this.track_ad_relaunch_time;
        copy.track_ad_click_window_ms = this.track_ad_click_window_ms;
        copy.track_ad_max_active_sec = this.track_ad_max_active_sec;
        copy.ad_relauncher_times = this.ad_relauncher_times;
        copy.banner_imp_cd = this.banner_imp_cd;
        copy.banner_imp_cd_id = this.banner_imp_cd_id;
        copy.gusar_enabled = this.gusar_enabled;
        copy.environment_tracker_enabled = this.environment_tracker_enabled;
        // Returns an independent RemoteConfig2 object whose fields equal the source's at this
        // moment.
        return copy;
    }
}
