package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

object FlowUtils {
    /**
     * The flow as its collectors share it: a slow collector skips to the latest value instead of
     * holding the producer up.
     */
    @JvmStatic
    fun <T> share(flow: Flow<T>): Flow<T> = flow.conflate()

    /**
     * Suspends until the flow gives a non-null value and returns it.
     */
    @JvmStatic
    suspend fun <T : Any> awaitValue(flow: Flow<T?>): T = flow.filterNotNull().first()
}
