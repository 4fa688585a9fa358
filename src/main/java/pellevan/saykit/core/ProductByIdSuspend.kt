/*
 * Suspend function object that asks the controller's primaryLoaders to loadAll for the stored key
 * and returns the result.
 */
package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

internal class ProductByIdSuspend(
    private val dataSource: FullscreenLoadController,
    private val key: Int,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        return dataSource.primaryLoaders.loadAll(key)
    }
}
