/*
 * Passes displayed-ad data to SayKitBridge.onAdDisplayed with the fixed ad type label "Rewarded".
 */
package pellevan.bridge.unity

import pellevan.saykit.SayKitAdDisplayedData

internal class RewardedDisplayedAction : suspend (SayKitAdDisplayedData) -> Unit {

    override suspend fun invoke(data: SayKitAdDisplayedData) {
        SayKitBridge.onAdDisplayed(data, "Rewarded")
    }
}
