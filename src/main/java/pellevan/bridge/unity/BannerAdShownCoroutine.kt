package pellevan.bridge.unity

import pellevan.saykit.SayKitAdShownData

/**
 * The type literal "Banner" must match the other banner events.
 */
internal fun bannerAdShown(adShownData: SayKitAdShownData) = SayKitBridge.onAdShown(adShownData, "Banner")

/**
 * The action SayKitBridge runs for each value of the flow: hands it to the function above.
 */
internal class BannerAdShownCoroutine : suspend (SayKitAdShownData) -> Unit {
    override suspend fun invoke(adShownData: SayKitAdShownData) {
        bannerAdShown(adShownData)
    }
}
