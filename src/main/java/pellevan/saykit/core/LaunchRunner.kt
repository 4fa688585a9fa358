/*
 * Suspending wrapper whose run simply delegates to the source processor's cache call.
 */
package pellevan.saykit.core

internal class LaunchRunner(
    private val source: PurchaseProcessor,
) {
    suspend fun run() {
        source.cache()
    }
}
