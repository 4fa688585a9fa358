/*
 * Waits the given number of milliseconds, then emits one Unit to the collector.
 */
package pellevan.saykit.core

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class DelayedEmit(
  private val delay: Long
) {
  suspend operator fun invoke(collector: FlowCollector<Unit>) {
    delay(delay)
    collector.emit(Unit)
  }
}
