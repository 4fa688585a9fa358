package pellevan.saykit;

/**
 * Groups integer resource ids by resource type. The holder and each nested class have private
 * constructors, so only the static fields are used.
 */
public final class R {
    private R() {
    }

    /**
     * The fields are static but not final, so they are not compile-time constants. They cannot be
     * used as switch case labels, and they are read at run time, not inlined into callers.
     */
    public static final class drawable {
        public static int notification_icon = 2131231547;
        public static int sk_ad_counter_bg = 2131231563;
        public static int sk_ad_native_rounded_button = 2131231564;
        public static int sk_ad_native_text_border = 2131231565;
        public static int sk_app_update_background = 2131231566;
        public static int sk_app_update_button = 2131231567;
        public static int sk_consent_unity_background = 2131231568;
        public static int sk_consent_unity_button_accept = 2131231569;
        public static int sk_consent_unity_button_ok = 2131231570;
        public static int sk_consent_unity_check_off = 2131231571;
        public static int sk_consent_unity_check_on = 2131231572;
        public static int sk_consent_unity_icon_accept = 2131231573;
        public static int sk_loader_background = 2131231574;
        public static int sk_shortcut_support = 2131231575;
        public static int sk_shortcut_support_foreground = 2131231576;

        private drawable() {
        }
    }

    /**
     * A single id; the group holds one entry.
     */
    public static final class array {
        public static int sk_entries = 2130903041;

        private array() {
        }
    }

    /**
     * Ids run consecutively in declaration order, from 2131100752 to 2131100760.
     */
    public static final class color {
        public static int sk_00A84F = 2131100752;
        public static int sk_1C1B1F = 2131100753;
        public static int sk_1F1F20 = 2131100754;
        public static int sk_49454F = 2131100755;
        public static int sk_accent = 2131100756;
        public static int sk_black = 2131100757;
        public static int sk_gray_button = 2131100758;
        public static int sk_transparent = 2131100759;
        public static int sk_white = 2131100760;

        private color() {
        }
    }

    public static final class dimen {
        public static int sk_ad_counter_top_padding = 2131166367;
        public static int sk_ad_in_play_button_height = 2131166368;
        public static int sk_ad_in_play_view_size = 2131166369;
        public static int sk_ad_media_max_width = 2131166370;
        public static int sk_ad_native_banner_height = 2131166371;
        public static int sk_ad_native_leader_height = 2131166372;
        public static int sk_app_update_description_line_space = 2131166373;
        public static int sk_app_update_description_size = 2131166374;
        public static int sk_app_update_title_size = 2131166375;
        public static int sk_app_update_width_max = 2131166376;
        public static int sk_consent_unity_width_max = 2131166377;

        private dimen() {
        }
    }

    /**
     * Apart from adCounter and root, ids run consecutively from 2131362968 to 2131363006 in
     * declaration order.
     */
    public static final class id {
        public static int adCounter = 2131361870;
        public static int root = 2131362921;
        public static int sk_advertiser_badge_view = 2131362968;
        public static int sk_advertiser_text = 2131362969;
        public static int sk_app_update_button = 2131362970;
        public static int sk_app_update_description = 2131362971;
        public static int sk_app_update_title = 2131362972;
        public static int sk_back_button = 2131362973;
        public static int sk_body_text = 2131362974;
        public static int sk_close_button = 2131362975;
        public static int sk_consent_unity_button_accept = 2131362976;
        public static int sk_consent_unity_button_ok = 2131362977;
        public static int sk_consent_unity_description = 2131362978;
        public static int sk_consent_unity_icon_accept = 2131362979;
        public static int sk_consent_unity_privacy = 2131362980;
        public static int sk_consent_unity_title = 2131362981;
        public static int sk_content = 2131362982;
        public static int sk_cta_button = 2131362983;
        public static int sk_cutout = 2131362984;
        public static int sk_error_container = 2131362985;
        public static int sk_error_group = 2131362986;
        public static int sk_error_icon = 2131362987;
        public static int sk_error_message = 2131362988;
        public static int sk_icon_image = 2131362989;
        public static int sk_native_ad_content_linear_layout = 2131362990;
        public static int sk_native_advertiser_text_view = 2131362991;
        public static int sk_native_body_text_view = 2131362992;
        public static int sk_native_cta_button = 2131362993;
        public static int sk_native_icon_image_view = 2131362994;
        public static int sk_native_icon_view = 2131362995;
        public static int sk_native_leader_icon_and_text_layout = 2131362996;
        public static int sk_native_media_content_view = 2131362997;
        public static int sk_native_options_view = 2131362998;
        public static int sk_native_title_text_view = 2131362999;
        public static int sk_options_view = 2131363000;
        public static int sk_progress = 2131363001;
        public static int sk_reload_button = 2131363002;
        public static int sk_retry_button = 2131363003;
        public static int sk_title_text = 2131363004;
        public static int sk_tool_bar = 2131363005;
        public static int sk_web_view = 2131363006;

        private id() {
        }
    }

    public static final class layout {
        public static int sk_activity_say_pay_purchase = 2131558848;
        public static int sk_ad_counter = 2131558849;
        public static int sk_ad_in_play_view = 2131558850;
        public static int sk_ad_native_banner_view = 2131558851;
        public static int sk_ad_native_leader_view = 2131558852;
        public static int sk_admob_native_banner_view = 2131558853;
        public static int sk_admob_native_leader_view = 2131558854;
        public static int sk_app_update = 2131558855;
        public static int sk_consent_unity = 2131558856;
        public static int sk_dialog_billing_progress = 2131558857;
        public static int sk_loader = 2131558858;
        public static int sk_offerwall = 2131558859;
        public static int sk_support_page = 2131558860;

        private layout() {
        }
    }

    /**
     * Ids run consecutively from 2131952122 to 2131952154, one per field in declaration order.
     */
    public static final class string {
        public static int sk_admob_app_id = 2131952122;
        public static int sk_facebook_app_id = 2131952123;
        public static int sk_facebook_app_name = 2131952124;
        public static int sk_facebook_client_token = 2131952125;
        public static int sk_google_license_key = 2131952126;
        public static int sk_payments_purchase_already_bought_message = 2131952127;
        public static int sk_payments_purchase_already_bought_title = 2131952128;
        public static int sk_payments_purchase_failed_action = 2131952129;
        public static int sk_payments_purchase_failed_message = 2131952130;
        public static int sk_payments_purchase_failed_title = 2131952131;
        public static int sk_payments_purchase_failed_with_offer_message_amazon = 2131952132;
        public static int sk_payments_purchase_failed_with_offer_message_gp = 2131952133;
        public static int sk_payments_purchase_failed_with_offer_negative = 2131952134;
        public static int sk_payments_purchase_failed_with_offer_positive = 2131952135;
        public static int sk_payments_purchase_failed_with_offer_title = 2131952136;
        public static int sk_payments_purchase_interrupted_message = 2131952137;
        public static int sk_payments_purchase_interrupted_title = 2131952138;
        public static int sk_payments_purchase_pending_action = 2131952139;
        public static int sk_payments_purchase_pending_message = 2131952140;
        public static int sk_payments_purchase_pending_title = 2131952141;
        public static int sk_payments_purchase_success_action = 2131952142;
        public static int sk_payments_purchase_success_message = 2131952143;
        public static int sk_payments_purchase_success_title = 2131952144;
        public static int sk_payments_purchase_verification_failed_message = 2131952145;
        public static int sk_payments_purchase_verification_failed_title = 2131952146;
        public static int sk_payments_restore_failed_title = 2131952147;
        public static int sk_payments_restore_success_has_purchase_message = 2131952148;
        public static int sk_payments_restore_success_no_purchases_message = 2131952149;
        public static int sk_payments_restore_success_title = 2131952150;
        public static int sk_shortcut_support_short = 2131952151;
        public static int sk_webshop_error_button = 2131952152;
        public static int sk_webshop_error_message = 2131952153;
        public static int sk_webshop_error_title = 2131952154;

        private string() {
        }
    }

    /**
     * Values are not consecutive across the group; the first six sit apart from the sk_ entries.
     */
    public static final class style {
        public static int SkSayPayPurchaseActivity = 2132017691;
        public static int Theme_Black_NoTitleBar_Fullscreen_SkOptOutEdgeToEdgeEnforcement = 2132017870;
        public static int Theme_NoTitleBar_SkOptOutEdgeToEdgeEnforcement = 2132017958;
        public static int Theme_SkOptOutEdgeToEdgeEnforcement = 2132017960;
        public static int Theme_Translucent_NoTitleBar_Fullscreen_SkOptOutEdgeToEdgeEnforcement = 2132017961;
        public static int Theme_Translucent_SkOptOutEdgeToEdgeEnforcement = 2132017962;
        public static int sk_ad_native_badge_text = 2132018559;
        public static int sk_ad_native_text_base = 2132018560;
        public static int sk_app_update = 2132018561;
        public static int sk_base = 2132018562;
        public static int sk_base_fullscreen = 2132018563;
        public static int sk_base_popup = 2132018564;
        public static int sk_consent_unity = 2132018565;
        public static int sk_loader = 2132018566;
        public static int sk_offerwall = 2132018567;
        public static int sk_support_page_activity = 2132018568;

        private style() {
        }
    }

    public static final class xml {
        public static int sk_ad_services_config = 2132148233;
        public static int sk_network_security_config = 2132148234;

        private xml() {
        }
    }
}
