/*
 * Lists the events the bridge forwards to the Unity side. Most payloads arrive as JSON strings,
 * and ad events carry a type string such as "Banner" or "Rewarded".
 */
package pellevan.bridge.unity

interface SayKitBridgeCallback {
    fun onAdDisplayed(type: String, json: String)

    fun onAdRevenuePaid(type: String, json: String)

    /**
     * Unlike the other ad events, details come as separate strings here, not as JSON.
     */
    fun onAdShown(type: String, time: String, network: String, creativeId: String)

    fun onBannerShown()

    fun onDeepLinkReceived(json: String)

    fun onInAppProductChecked(json: String)

    fun onInitStateChanged(number: Int, progress: Float)

    fun onInterstitialClosed()

    fun onLocalizationsUpdated(json: String)

    fun onNonConfirmedPurchaseReceived()

    fun onNotificationTokenReceived(token: String)

    fun onOfferwallRewardReceived(json: String)

    fun onRemoteConfigUpdated(path: String)

    fun onRewardedClosed(rewarded: Boolean)

    fun onSayCatalogueShown(placement: String)

    fun onSupportResult(isIssueSubmitted: Boolean)
}
