/*
 * Collects the stored flow, passing each value through a WrappedCollector built around the
 * caller's collector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectWrappedFlowCoroutine(
    private val flow: Flow<Any?>
) {
    suspend fun run(collector: FlowCollector<Any?>) {
        this.flow.collect(WrappedCollector(collector))
    }
}
