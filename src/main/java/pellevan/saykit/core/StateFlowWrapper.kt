package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The activity of each state only while it is resumed; every other state gives null.
 */
class StateFlowWrapper(private val upstream: Flow<ActivityState>) : Flow<Activity?> {
    override suspend fun collect(collector: FlowCollector<Activity?>) {
        upstream.collect { state -> collector.emit((state as? ActivityResumed)?.activity) }
    }
}
