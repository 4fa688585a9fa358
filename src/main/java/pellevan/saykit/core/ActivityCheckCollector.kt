/*
 * Turns a flow of nullable activities into a boolean flow, emitting true downstream exactly when
 * the received activity is non-null.
 */
package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityCheckCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Activity?> {
    override suspend fun emit(value: Activity?) {
        downstream.emit(value != null)
    }
}
