/*
 * Waits delayTime, then emits a single Unit; cancellation during the delay skips the emit.
 */
package pellevan.saykit.core

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun timedEmitCoroutine(collector: FlowCollector<Unit>, delayTime: Duration) {
    delay(delayTime)
    collector.emit(Unit)
}
