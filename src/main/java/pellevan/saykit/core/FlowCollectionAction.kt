@file:Suppress("EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package pellevan.saykit.core

// Collects the owner's load events and hands each one over together with the request parameters
class CheckAvailabilityAction(
    private val flowOwner: FullscreenPresenter,
    private val placement: AdSelection,
    private val purchaseSort: PurchaseSortMode,
    private val languageTag: String,
    private val onResult: (AdSelection) -> Unit,
) {

    /**
     * Suspends until the flow ends or is cancelled; events are handled one by one, each waiting
     * for the previous onLoadEvent.
     */
    suspend operator fun invoke() {
        flowOwner.loader.loadEventsFlow
            .collect { event ->
                flowOwner.onLoadEvent(event, placement, purchaseSort, languageTag, onResult)
            }
    }
}

/**
 * The presenter's step while an ad of a row is shown: collects the load controller's events and
 * shows the row's next ad when this one closes (CheckAvailabilityAction, onLoadEvent).
 */
internal class FlowCollectionAction(
    private val presenter: AdFullscreenPresenter,
    private val ad: AdSelection,
    private val reason: PurchaseSortMode,
    private val placement: String,
    private val callback: (Any?) -> Any?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** As the presenter launches it (the continuation argument is the compiler's, unused). */
    constructor(
        presenter: AdFullscreenPresenter,
        ad: AdSelection,
        reason: PurchaseSortMode,
        placement: String,
        callback: (Any?) -> Any?,
        continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(presenter, ad, reason, placement, callback)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        CheckAvailabilityAction(presenter, ad, reason, placement) { callback(it) }()
}
