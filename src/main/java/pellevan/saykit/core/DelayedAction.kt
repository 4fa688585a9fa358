/*
 * Suspends for delayMillis, then runs the action once; cancellation during the wait means the
 * action never runs.
 */
package pellevan.saykit.core

import kotlinx.coroutines.delay

internal class DelayedAction(
    private val delayMillis: Long,
    private val action: () -> Unit,
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        action()
    }
}
