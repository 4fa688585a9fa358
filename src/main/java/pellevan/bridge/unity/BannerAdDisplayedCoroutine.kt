package pellevan.bridge.unity

import pellevan.saykit.SayKitAdDisplayedData

/**
 * The type literal "Banner" must match the other banner events.
 */
internal fun bannerAdDisplayed(adDisplayedData: SayKitAdDisplayedData) =
    SayKitBridge.onAdDisplayed(adDisplayedData, "Banner")

/**
 * The action SayKitBridge runs for each value of the flow: hands it to the function above.
 */
internal class BannerAdDisplayedCoroutine : suspend (SayKitAdDisplayedData) -> Unit {
    override suspend fun invoke(adDisplayedData: SayKitAdDisplayedData) {
        bannerAdDisplayed(adDisplayedData)
    }
}
