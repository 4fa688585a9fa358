/*
 * Runs AttributionManager's attribution step when invoked as a coroutine.
 */
package pellevan.saykit.core

internal class RunQueueCoroutine {
    suspend fun run() {
        AttributionManager.runAttribution()
    }
}
