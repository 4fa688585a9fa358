package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow

/** The live updates' timer: the time between two requests, stored as a CacheTimeout. */
internal fun LiveUpdatesTimer(timeout: Duration): CacheTimeout = CacheTimeout(timeout)

/** The timeout itself. */
internal val CacheTimeout.timeoutMillis: Duration get() = value

/** The stored timer config. */
internal val LiveUpdatesData.timerConfig: LiveUpdatesData.Config get() = config

/**
 * One run of the live updates' timer (LiveUpdatesTimer2.startTimer): waits the given time (in
 * milliseconds), then signals the timer's channel that the next request is due. The caller passes no completion.
 */
internal class LiveUpdatesTimer(
    private val timer: LiveUpdatesTimer2,
    private val durationMillis: Long,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(durationMillis)
        (timer.channel as MutableSharedFlow<Unit>).emit(Unit)
    }
}
