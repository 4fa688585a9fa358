/*
 * Wraps a Boolean flow collector and forwards only false values to it, dropping every true
 * emission.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector3(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    
    // Passes on only false values.
    override suspend fun emit(value: Boolean) {
        if (!value) {
            downstream.emit(value)
        }
    }
    
}
