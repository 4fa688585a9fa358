/*
 * Collects at most the first ServerReached message from the flow and hands it to a
 * TrackingCollector that wraps an ImpressionTracker built from the given tracker.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.take

class CollectFlowLambda(private val flow: Flow<NetworkMessage.ServerReached>, private val mapper: BannerNoFillTracker) {
    suspend fun run() {
        // take(1) cancels the upstream after one value, so run returns once the first message is
        // handled or as soon as the flow ends empty.
        flow.take(1).distinctUntilChanged().collect(TrackingCollector(ImpressionTracker(mapper)))
    }
}
