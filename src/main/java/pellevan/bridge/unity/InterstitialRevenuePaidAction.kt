/*
 * Passes each paid-revenue event to SayKitBridge.onAdRevenuePaid with the fixed ad type label
 * "Interstitial".
 */
package pellevan.bridge.unity

import pellevan.saykit.SayKitAdRevenuePaidData

internal class InterstitialRevenuePaidAction : suspend (SayKitAdRevenuePaidData) -> Unit {

    override suspend fun invoke(data: SayKitAdRevenuePaidData) {
        SayKitBridge.onAdRevenuePaid(data, "Interstitial")
    }
}
