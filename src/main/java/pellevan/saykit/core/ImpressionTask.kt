package pellevan.saykit.core

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Records one impression, with the CPM the ad paid, in the impression log in the background
 * (ImpressionReporter launches it).
 */
class ImpressionTask(
    private val data: ImpressionData,
    private val cpm: Float,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        applyLevelCoroutine(data, cpm)
    }
}
