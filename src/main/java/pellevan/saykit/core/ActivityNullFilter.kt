/*
 * Wraps a collector and passes on only null activities, so any non-null Activity emitted into it
 * is dropped and never reaches the delegate.
 */
package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

class ActivityNullFilter(private val delegate: FlowCollector<Activity?>) : FlowCollector<Activity?> {
    override suspend fun emit(value: Activity?) {
        if (value == null) {
            delegate.emit(value)
        }
    }
}
