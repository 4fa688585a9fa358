package pellevan.saykit.core

import android.app.Activity
import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow gives an activity and returns it.
 */
suspend fun awaitActivity(activities: Flow<*>): Activity = FlowUtils.awaitValue(activities) as Activity
