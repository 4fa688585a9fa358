/*
 * Collects load events from the repository. Each event cancels and clears both timer jobs, then
 * starts the product-info or purchase-state timer that matches its type. Any other event type
 * leaves both jobs null.
 */
package pellevan.saykit.core

class PurchaseFlowCollectionJob(
    private val repository: FullscreenLoadController,
) {
    suspend fun run() {
        repository.loadEventsFlow.collect {
            repository.productInfoListTimerJob?.cancel()
            repository.productInfoListTimerJob = null

            repository.purchaseStateTimerJob?.cancel()
            repository.purchaseStateTimerJob = null

            when (it) {
                is SayPayProductsLoadEvent -> repository.productInfoListTimerJob =
                    repository.launchProductInfoListTimerJob()
                is SayPayPurchaseStateLoadEvent -> repository.purchaseStateTimerJob =
                    repository.launchPurchaseStateTimerJob()
            }
        }
    }
}
