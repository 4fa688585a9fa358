package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * Suspends until the flow holds a non-null value and returns that value.
 */
internal suspend fun <T : Any> awaitNonNull(flow: Flow<T?>): T = flow.filterNotNull().first()
