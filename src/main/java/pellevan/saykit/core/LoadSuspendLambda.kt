package pellevan.saykit.core

/**
 * Only request.adUnit is passed on. Other fields of the request are not used here.
 */
internal suspend fun AdFullscreenPresenter.load(request: AdLoadRequest, callback: AdLoadCallback, placement: String) {
    loadController.load(request.adUnit, callback, placement)
}

/** The presenter's show step for one ad: the load controller shows it (load). */
internal class LoadSuspendLambda(
    private val presenter: AdFullscreenPresenter,
    private val ad: AdSelection,
    private val reason: PurchaseSortMode,
    private val placement: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** As the presenter launches it (the continuation argument is the compiler's, unused). */
    constructor(
        presenter: AdFullscreenPresenter,
        ad: AdSelection,
        reason: PurchaseSortMode,
        placement: String,
        continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(presenter, ad, reason, placement)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = presenter.load(ad, reason, placement)
}
