/*
 * Wraps a single AttributionManager.refresh call in a suspending object that can be invoked
 * directly.
 */
package pellevan.saykit.core

internal class SuspendInvokeCoroutine {
    suspend operator fun invoke() {
        AttributionManager.refresh()
    }
}
