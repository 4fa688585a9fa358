/*
 * Collects the source flow through a MappingCollector that wraps the given downstream collector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class SignatureCollector(private val source: MappingFlow2) {
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        source.collect(MappingCollector(collector))
    }
}
