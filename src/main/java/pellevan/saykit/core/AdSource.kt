package pellevan.saykit.core

import kotlinx.coroutines.flow.Flow

/**
 * A source of in-play ads: initIfNeeded prepares it once, load gets one ad, and getFlow gives the
 * source's load events.
 */
interface AdSource {
    fun getFlow(): Flow<Any>

    suspend fun initIfNeeded()

    /** Prepares the source: SharedStateWrapper's name for initIfNeeded. */
    suspend fun fetch() = initIfNeeded()

    suspend fun load(): AdLoadResult
}
