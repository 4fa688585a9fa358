/*
 * Deletes cached localization JSON files from the SDK directory, returning a failed Result instead
 * of throwing.
 */
package pellevan.saykit.core

private class DeleteLocalizationFilesCoroutine(
    private val store: LocalizationManager,
) {
    suspend fun deleteFiles(): Result<Unit> = runCatching {
        val dir = (store.deps.sayKitDirectory() as SayKitDirectory).directory.value
        // A directory that cannot be listed gives an empty list, so nothing is deleted; each
        // delete's outcome is ignored.
        for (file in dir.listFiles()?.asList().orEmpty()) {
            if (file.extension == "json" &&
                (file.name.startsWith("saykit_localization_") || file.name.startsWith("localization_"))
            ) {
                file.delete()
            }
        }
    }
}
