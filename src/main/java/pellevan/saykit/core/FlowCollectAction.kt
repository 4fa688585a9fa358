/*
 * Feeds the latest blocked state, activity command and AdInPlayFlowSource value to
 * ActivityViewCoroutine, discarding its results while collecting.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

internal class FlowCollectAction(
    private val owner: AdInPlayController,
) {
    suspend fun run() {
        combine(
            owner.blockedState,
            owner.host.activityTracker.commands,
            flow(AdInPlayFlowSource(owner)),
            ActivityViewCoroutine(owner)
        ).collect()
    }
}
