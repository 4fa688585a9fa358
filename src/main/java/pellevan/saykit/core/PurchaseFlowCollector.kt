/*
 * Suspends until owner's blockedState yields its first value accepted by BooleanSuspendLambda,
 * then returns that value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.first

internal class PurchaseFlowCollector(
    private val owner: AdInPlayController,
) {
    suspend fun run(): Any? {
        return owner.blockedState.first(BooleanSuspendLambda(null))
    }
}
