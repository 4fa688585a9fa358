package pellevan.bridge.unity

import pellevan.saykit.SayKitAdShownData

/**
 * Tags the data with the literal type "Rewarded" before handing it on.
 */
internal fun rewardedAdShown(adShownData: SayKitAdShownData) =
    SayKitBridge.onAdShown(adShownData, "Rewarded")

/**
 * The action SayKitBridge runs for each value of the flow: hands it to the function above.
 */
internal class RewardedAdShownCoroutine : suspend (SayKitAdShownData) -> Unit {
    override suspend fun invoke(adShownData: SayKitAdShownData) {
        rewardedAdShown(adShownData)
    }
}
