package pellevan.bridge.unity

import pellevan.saykit.SayKitAdRevenuePaidData

/**
 * The type literal "Banner" must match the other banner events.
 */
internal fun bannerAdRevenuePaid(adRevenuePaidData: SayKitAdRevenuePaidData) =
    SayKitBridge.onAdRevenuePaid(adRevenuePaidData, "Banner")

/**
 * The action SayKitBridge runs for each value of the flow: hands it to the function above.
 */
internal class BannerAdRevenuePaidCoroutine : suspend (SayKitAdRevenuePaidData) -> Unit {
    override suspend fun invoke(adRevenuePaidData: SayKitAdRevenuePaidData) {
        bannerAdRevenuePaid(adRevenuePaidData)
    }
}
