/*
 * A suspending action whose only step is CrashTracker.syncCachedCrashes.
 */
package pellevan.saykit.core

internal class SuspendCallAction(
    private val action: CrashTracker
) {
    suspend operator fun invoke() {
        action.syncCachedCrashes()
    }
}
