/*
 * Suspend function object that collects the load controller's productLoadEvents into a
 * ProductDataContract built from the same components.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class ProductsCollector(
    private val components: AdProductData,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        components.dependencies.loadController.productLoadEvents.collect(ProductDataContract(components))
    }
}
