/*
 * Resuming makes the localization manager emit its stored files.
 */
package pellevan.saykit.core

internal class VmResumeContinuation(private val owner: LocalizationManager) {
    suspend fun resume() {
        owner.emitStoredFiles()
    }
}
