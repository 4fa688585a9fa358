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
}
