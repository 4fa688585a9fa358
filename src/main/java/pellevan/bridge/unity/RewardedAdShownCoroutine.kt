package pellevan.bridge.unity

import pellevan.saykit.SayKitAdShownData

/**
 * Tags the data with the literal type "Rewarded" before handing it on.
 */
internal fun rewardedAdShown(adShownData: SayKitAdShownData) =
    SayKitBridge.onAdShown(adShownData, "Rewarded")
