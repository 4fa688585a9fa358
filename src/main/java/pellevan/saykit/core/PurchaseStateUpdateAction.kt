package pellevan.saykit.core

import kotlinx.coroutines.CoroutineScope

/**
 * Sets whether a purchase is under way.
 */
class PurchaseStateUpdateAction(
    private val holder: PurchaseStateHolder,
    private val inProgress: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.purchaseFlow.emit(inProgress)
    }
}
