/*
 * Passes each paid-revenue event to SayKitBridge.onAdRevenuePaid with the fixed ad type label
 * "Rewarded".
 */
package pellevan.bridge.unity

import pellevan.saykit.SayKitAdRevenuePaidData

internal class RewardedRevenuePaidAction : suspend (SayKitAdRevenuePaidData) -> Unit {

    override suspend fun invoke(data: SayKitAdRevenuePaidData) {
        SayKitBridge.onAdRevenuePaid(data, "Rewarded")
    }
}
