/*
 * Suspends in the retrier's runLocked and returns when it finishes, doing nothing else.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class RunPendingSuspend(
    private val owner: FailedConfirmationRetrier,
) {
    suspend fun run() {
        owner.runLocked()
    }
}
