package pellevan.saykit.core

/**
 * Only request.adUnit is passed on. Other fields of the request are not used here.
 */
internal suspend fun AdFullscreenPresenter.load(request: AdLoadRequest, callback: AdLoadCallback, placement: String) {
    loadController.load(request.adUnit, callback, placement)
}
