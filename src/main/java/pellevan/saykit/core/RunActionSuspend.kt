/*
 * Reads the retrier's state as a suspending action and invokes it once, using whatever state holds
 * at call time.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package pellevan.saykit.core

class RunActionSuspend(
    private val owner: FailedConfirmationRetrier,
) {
    suspend fun run() {
        val action = owner.state
        action()
    }
}
