/*
 * Passes shown-ad data to SayKitBridge.onAdShown with the fixed ad type label "Interstitial".
 */
package pellevan.bridge.unity

import pellevan.saykit.SayKitAdShownData

internal class InterstitialShownAction : suspend (SayKitAdShownData) -> Unit {

    override suspend fun invoke(data: SayKitAdShownData) {
        SayKitBridge.onAdShown(data, "Interstitial")
    }
}
