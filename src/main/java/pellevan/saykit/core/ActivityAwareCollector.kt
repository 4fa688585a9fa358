package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

// Forwards the activity of each value downstream, or null when the value carries none
internal class ActivityAwareCollector(
    private val delegate: FlowCollector<Activity?>,
) : FlowCollector<ActivityAware> {

    override suspend fun emit(value: ActivityAware) {
        // Every other ActivityAware becomes null, so downstream still gets one emission per value.
        if (value is ActivityAwareValue) {
            delegate.emit(value.activity)
        } else {
            delegate.emit(null)
        }
    }
}
