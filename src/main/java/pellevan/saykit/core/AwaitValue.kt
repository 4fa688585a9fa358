package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * Suspends until the flow gives a non-null value and returns it (FlowUtils.awaitValue).
 */
suspend fun <T : Any> awaitValue(flow: Flow<T?>): T = FlowUtils.awaitValue(flow)
