/*
 * Suspends while collecting the holder's purchase flow into a ProductMappingCollector built from
 * the config's purchases and the holder.
 */
package pellevan.saykit.core

internal class CollectPurchaseStateJob(
    private val storage: PurchaseStateHolder,
    private val config: ConversionService,
) {
    suspend operator fun invoke() {
        storage.purchaseFlow.collect(ProductMappingCollector(config.purchases, storage))
    }
}
