package pellevan.saykit.core

class VmResumeContinuation(private val owner: LocalizationManager) {
    /**
     * Resuming only re-emits the owner's stored files and keeps no state.
     */
    suspend fun resume() {
        owner.emitStoredFiles()
    }
}
