package pellevan.bridge.unity

import pellevan.saykit.SayKitAdDisplayedData

/**
 * The type literal "Banner" must match the other banner events.
 */
internal fun bannerAdDisplayed(adDisplayedData: SayKitAdDisplayedData) =
    SayKitBridge.onAdDisplayed(adDisplayedData, "Banner")
