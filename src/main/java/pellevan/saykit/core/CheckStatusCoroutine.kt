package pellevan.saykit.core

internal class CheckStatusCoroutine(
    private val adFullscreenPresenter: AdFullscreenPresenter
) {
    suspend fun run() {
        // adapterRegistry must be an AdFullscreenOverlayController, or the cast throws.
        val adCore = this.adFullscreenPresenter.dependencies
        (adCore.adapterRegistry as AdFullscreenOverlayController).showOverlayWhenReady()
    }
}
