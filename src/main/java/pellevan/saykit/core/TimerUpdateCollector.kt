/*
 * Acts as a flow collector that forwards each Boolean it receives to the no-fill tracker's timer
 * update.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class TimerUpdateCollector(
    private val tracker: BannerNoFillTracker,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        tracker.updateTimer(value)
    }
}
