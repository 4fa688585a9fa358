/*
 * Runs emulator detection on the first call, stores it on the owner, and returns that cached
 * result afterwards.
 */
package pellevan.saykit.core

internal class LazyInitContinuation(private val owner: EmulatorDetector) {
    suspend fun run(): EmulatorResult {
        if (owner.cachedResult == null) {
            owner.cachedResult = EmulatorDetector.detectEmulator()
        }
        return owner.cachedResult!!
    }
}
