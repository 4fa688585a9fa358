/*
 * Each SDK event method hands its name and arguments to the private print, which writes one line
 * through Console; Console.line is synchronized, so lines from the SDK's threads and from the
 * start's main thread do not interleave. onInitStateChanged also stores the state number, which
 * Game's wait loop polls until it reads 7.
 */
package game

import pellevan.bridge.unity.SayKitBridgeCallback

/**
 * The game's receiver of SDK events: prints each one as it arrives and keeps the last init state
 * number (7 is Done) so the start can wait for init.
 */
class PrintingCallback : SayKitBridgeCallback {
    /**
     * Written on whatever thread delivers onInitStateChanged and read by Game's polling loop on
     * another thread; volatile makes each new value visible to that loop. It stays 0 until the
     * first init callback arrives.
     */
    @Volatile
    var initStateNumber = 0

    override fun onAdDisplayed(type: String, json: String) = print("onAdDisplayed", type, json)

    override fun onAdRevenuePaid(type: String, json: String) = print("onAdRevenuePaid", type, json)

    override fun onAdShown(type: String, time: String, network: String, creativeId: String) =
        print("onAdShown", type, time, network, creativeId)

    override fun onBannerShown() = print("onBannerShown")

    override fun onDeepLinkReceived(json: String) = print("onDeepLinkReceived", json)

    override fun onInAppProductChecked(json: String) = print("onInAppProductChecked", json)

    override fun onInitStateChanged(number: Int, progress: Float) {
        // Only the latest number is kept, so the value the loop sees is whichever state arrived
        // last.
        initStateNumber = number
        print("onInitStateChanged", number, progress)
    }

    override fun onInterstitialClosed() = print("onInterstitialClosed")

    override fun onLocalizationsUpdated(json: String) = print("onLocalizationsUpdated", json)

    override fun onNonConfirmedPurchaseReceived() = print("onNonConfirmedPurchaseReceived")

    override fun onNotificationTokenReceived(token: String) = print("onNotificationTokenReceived", token)

    override fun onOfferwallRewardReceived(json: String) = print("onOfferwallRewardReceived", json)

    override fun onRemoteConfigUpdated(path: String) = print("onRemoteConfigUpdated", path)

    override fun onRewardedClosed(rewarded: Boolean) = print("onRewardedClosed", rewarded)

    override fun onSayCatalogueShown(placement: String) = print("onSayCatalogueShown", placement)

    override fun onSupportResult(isIssueSubmitted: Boolean) = print("onSupportResult", isIssueSubmitted)

    /**
     * Values are joined with their toString and ", ", so a null prints as null; for example
     * print("onInitStateChanged", 7, 1.0f) writes "  callback onInitStateChanged(7, 1.0)".
     */
    private fun print(event: String, vararg values: Any?) =
        Console.line("  callback $event(${values.joinToString(", ")})")
}
