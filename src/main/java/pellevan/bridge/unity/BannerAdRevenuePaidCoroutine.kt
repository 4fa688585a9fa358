package pellevan.bridge.unity

import pellevan.saykit.SayKitAdRevenuePaidData

/**
 * The type literal "Banner" must match the other banner events.
 */
internal fun bannerAdRevenuePaid(adRevenuePaidData: SayKitAdRevenuePaidData) =
    SayKitBridge.onAdRevenuePaid(adRevenuePaidData, "Banner")
