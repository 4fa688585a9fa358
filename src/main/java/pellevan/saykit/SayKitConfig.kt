/*
 * Holds the startup switches for SayKit plus an optional player id and an analytic segment
 * override. A config can be made directly through the constructor, which has named defaults, or
 * step by step through Builder, whose chained setters each return the same builder. Builder begins
 * from its own initial values, so an unset field comes from the builder and not from the
 * constructor defaults. The segment override is clamped when the config is built, so any value
 * below -1 is stored as -1.
 */
package pellevan.saykit

import kotlin.math.max

class SayKitConfig(
    val attributionConfigUpdate: Boolean = false,
    val customNotificationRequest: Boolean = false,
    val disableAutoBanner: Boolean = false,
    val disableAutoBannerTimeouts: Boolean = false,
    val disableBanner: Boolean = false,
    val disableInterstitial: Boolean = false,
    val enableSmartInterstitials: Boolean = false,
    val disablePurchaseValidation: Boolean = false,
    val disableBilling: Boolean = true,
    val facebookAutoLoggingEnabled: Boolean = false,
    val playerId: String? = null,
    overrideAnalyticSegment: Int = -1,
) {

    /**
     * The constructor parameter is a plain value, so this property is the only stored copy; max
     * raises anything below -1 to -1, so -5 becomes -1 and 3 stays 3.
     */
    val overrideAnalyticSegment: Int = max(overrideAnalyticSegment, -1)

    /**
     * Mutable builder; every setter returns the same instance, so calls chain, and nothing is
     * checked before build().
     */
    class Builder {

        private var attributionConfigUpdate: Boolean = false
        private var customNotificationRequest: Boolean = false
        private var disableAutoBanner: Boolean = false
        private var disableAutoBannerTimeouts: Boolean = false
        private var disableBanner: Boolean = false
        private var disableInterstitial: Boolean = false
        private var enableSmartInterstitials: Boolean = false
        // Starts at 0, so build() passes 0 unless overrideAnalyticSegment() is called, whereas a
        // direct constructor call defaults to -1.
        private var overrideAnalyticSegment: Int = 0
        private var disablePurchaseValidation: Boolean = false
        // Starts at false, so build() passes false unless disableBilling() is called, whereas a
        // direct constructor call defaults to true.
        private var disableBilling: Boolean = false
        private var facebookAutoLoggingEnabled: Boolean = false
        private var playerId: String? = null

        // Each setter overwrites one field, so when a setter is called twice the later value wins.
        fun attributionConfigUpdate(value: Boolean) = apply { attributionConfigUpdate = value }
        fun customNotificationRequest(value: Boolean) = apply { customNotificationRequest = value }
        fun disableAutoBanner(value: Boolean) = apply { disableAutoBanner = value }
        fun disableAutoBannerTimeouts(value: Boolean) = apply { disableAutoBannerTimeouts = value }
        fun disableBanner(value: Boolean) = apply { disableBanner = value }
        fun disableInterstitial(value: Boolean) = apply { disableInterstitial = value }
        fun enableSmartInterstitials(value: Boolean) = apply { enableSmartInterstitials = value }
        fun overrideAnalyticSegment(value: Int) = apply { overrideAnalyticSegment = value }
        fun disablePurchaseValidation(value: Boolean) = apply { disablePurchaseValidation = value }
        fun disableBilling(value: Boolean) = apply { disableBilling = value }
        fun facebookAutoLoggingEnable(value: Boolean) = apply { facebookAutoLoggingEnabled = value }
        fun playerId(value: String?) = apply { playerId = value }

        // Arguments are passed by position, and overrideAnalyticSegment comes last to match the
        // constructor. If the constructor's parameters are reordered, the values silently go to
        // the wrong fields. Each call creates a new config from the builder's current values.
        fun build() = SayKitConfig(
            attributionConfigUpdate,
            customNotificationRequest,
            disableAutoBanner,
            disableAutoBannerTimeouts,
            disableBanner,
            disableInterstitial,
            enableSmartInterstitials,
            disablePurchaseValidation,
            disableBilling,
            facebookAutoLoggingEnabled,
            playerId,
            overrideAnalyticSegment,
        )
    }
}
