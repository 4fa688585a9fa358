package pellevan.saykit.core

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Body of the tracker's events flow: passes every resumed-activity value on as it comes, one for
 * each lifecycle step.
 */
class EventFlowBody(
    private val upstream: Flow<Activity?>,
    continuation: Continuation<*>?,
) : suspend (FlowCollector<Activity?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Activity?>) {
        upstream.collect { activity -> collector.emit(activity) }
    }
}
