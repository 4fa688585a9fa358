/*
 * Forwards only Loaded and LoadErrorEvent states to the upstream collector and silently drops
 * every other SceneState.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

internal class FilteringCollector4(
    private val upstream: FlowCollector<SceneState>,
) : FlowCollector<SceneState> {
    override suspend fun emit(value: SceneState) {
        when (value) {
            is Loaded, is LoadErrorEvent -> upstream.emit(value)
            else -> {}
        }
    }
}
