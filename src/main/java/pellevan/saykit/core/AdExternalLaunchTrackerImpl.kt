package pellevan.saykit.core

/**
 * Attributes a browser launched while an ad is on screen to that ad. The full-screen manager
 * clears the pending launch when the ad closes.
 */
internal class AdExternalLaunchTrackerImpl(val context: FullscreenAdsContext) {
    /** The ad shown last, which a browser launch would be attributed to. */
    var pendingLaunch: AdInfo? = null

    /** Whether a launch was already reported for the ad shown last. */
    var launched = false

    /**
     * An ad was shown: a browser launch from now on is attributed to it (while the config's
     * track_ad_browsed_enabled is on).
     */
    fun onAdShown(format: AdFormat, adInfo: AdInfo) {
        if (!BooleanFlags.isEnabled(context.configProvider().config.runtime.track_ad_browsed_enabled)) return
        context.logger().logDebug("[AdExternalLaunchTracker][onAdShown] type=$format, info=$adInfo")
        pendingLaunch = adInfo
        launched = false
    }
}
