package pellevan.bridge.unity

import pellevan.saykit.SayKitAdShownData

/**
 * The type literal "Banner" must match the other banner events.
 */
internal fun bannerAdShown(adShownData: SayKitAdShownData) = SayKitBridge.onAdShown(adShownData, "Banner")
