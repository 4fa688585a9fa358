package pellevan.bridge.unity

internal class BannerShownAction {

    suspend operator fun invoke(data: Unit) {
        // With no callback set, the event is dropped; data is unused.
        SayKitBridge.callback?.onBannerShown()
    }
}
