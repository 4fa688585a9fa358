package pellevan.saykit.core

import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Body of the tracker's commands flow: passes the live activity on, once per change, so pausing
 * and resuming the same activity does not hand it out again.
 */
class CommandFlowBody(
    private val upstream: Flow<Activity?>,
    continuation: Continuation<*>?,
) : suspend (FlowCollector<Activity?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Activity?>) {
        var started = false
        var last: Activity? = null
        upstream.collect { activity ->
            if (!started || activity !== last) {
                started = true
                last = activity
                collector.emit(activity)
            }
        }
    }
}
