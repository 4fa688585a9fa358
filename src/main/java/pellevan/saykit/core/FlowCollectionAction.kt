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
