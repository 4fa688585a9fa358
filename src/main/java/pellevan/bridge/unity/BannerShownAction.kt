/*
 * Tells the bridge's callback the banner was shown, and does nothing when no callback is set.
 */
package pellevan.bridge.unity

internal class BannerShownAction : suspend (Boolean) -> Unit {

    override suspend fun invoke(data: Boolean) {
        SayKitBridge.callback?.onBannerShown()
    }
}
