/*
 * Passes displayed-ad data to SayKitBridge.onAdDisplayed with the fixed ad type label
 * "Interstitial".
 */
package pellevan.bridge.unity

import pellevan.saykit.SayKitAdDisplayedData

internal class InterstitialDisplayedAction : suspend (SayKitAdDisplayedData) -> Unit {

    override suspend fun invoke(data: SayKitAdDisplayedData) {
        SayKitBridge.onAdDisplayed(data, "Interstitial")
    }
}
