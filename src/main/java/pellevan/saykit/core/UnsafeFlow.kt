package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The activity of each state while it is alive (created, resumed or paused), and null before the
 * first activity and after it is destroyed.
 */
class UnsafeFlow(private val upstream: Flow<ActivityState>) : Flow<Activity?> {
    override suspend fun collect(collector: FlowCollector<Activity?>) {
        upstream.collect { state ->
            collector.emit(
                when (state) {
                    is ActivityCreated -> state.activity
                    is ActivityResumed -> state.activity
                    is ActivityPaused -> state.activity
                    ActivityInitial, ActivityDestroyed -> null
                }
            )
        }
    }
}
