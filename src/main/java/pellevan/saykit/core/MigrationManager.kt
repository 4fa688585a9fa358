/*
 * Moves legacy storage files into a new directory once, tracked by an integer "storage_version"
 * kept in shared preferences. When that version is 0, migrateIfNeeded copies the newer legacy copy
 * of three files, reports the outcome, deletes the legacy files and saves version 1. It then sets
 * migrationDone, which releases every caller suspended in waitMigration. Events are sent through
 * ReportErrorJob on the component's coroutine scope without waiting.
 */
package pellevan.saykit.core

import androidx.core.content.edit
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import pellevan.saykit.platform.CrashlyticsExceptionReporter

/**
 * StorageComponent is delegated to component, so configStore, database, preferencesStore and
 * sharedPreferences all come from it.
 */
internal class MigrationManager(component: StorageComponent) : MigrationComponent, StorageComponent by component {
    private val migrationDone = MutableStateFlow(false)
    /**
     * Read once at construction; a missing key gives 0, which means nothing has been migrated yet.
     */
    private var storageVersion = component.sharedPreferences.getInt("storage_version", 0)
    override suspend fun waitMigration() {
        configStore.logDebug("[MigrationManager][waitMigration]")
        // Suspends until migrateIfNeeded sets the flag; after that it returns at once, because the
        // StateFlow keeps its value true.
        migrationDone.first { it }
    }

    /**
     * Synchronized, so two concurrent calls cannot both see version 0 and copy the files twice.
     */
    @Synchronized
    fun migrateIfNeeded() {
        configStore.logDebug("[MigrationManager][migrateIfNeeded]")
        val VERSION = 1
        if (storageVersion == 0) {
            configStore.logDebug("[MigrationManager][migrateFrom0To$VERSION]")
            val dir = preferencesStore.directory.value
            val internalFilesDir = database.internalFilesDir.value as File
            val externalFilesDir = database.externalFilesDir.value as File?

            fun copyFile(oldFile: File, newFile: File): Boolean {
                return try {
                    oldFile.inputStream().use { input ->
                        newFile.parentFile?.mkdirs()
                        newFile.createNewFile()
                        newFile.outputStream().buffered().use { output ->
                            input.copyTo(output)
                        }
                    }
                    true
                } catch (e: Throwable) {
                    val message = "[MigrationManager] Failed to copy the file (${oldFile.path} --> ${newFile.path})"
                    configStore.logException(message, e)
                    reportMigrationEvent("sk_exception", message, e.message)
                    (dispatchers as CrashlyticsExceptionReporter).reportException(e)
                    false
                }
            }

            // Copies the newer of the external and internal legacy files to the new location
            fun migrateFile(targetName: String, oldFileName: String): Boolean {
                val targetFile = File(dir, targetName)
                // A missing external directory or a missing file both give null, so the when below
                // chooses only among copies that exist.
                val externalFile = externalFilesDir?.let { File(it, oldFileName) }?.takeIf { it.exists() }
                val internalFile = File(internalFilesDir, oldFileName).takeIf { it.exists() }
                return when {
                    externalFile != null && internalFile != null -> {
                        when {
                            // For example, an external copy modified at 200 and an internal one at
                            // 100 copies the external file; equal times fall through to else.
                            externalFile.lastModified() > internalFile.lastModified() -> copyFile(
                                externalFile,
                                targetFile
                            )
                            internalFile.lastModified() > externalFile.lastModified() -> copyFile(
                                internalFile,
                                targetFile
                            )
                            else -> {
                                // Equal timestamps give no winner, so the internal file is copied.
                                val message = "[MigrationManager] Files have the same timestamp"
                                configStore.logWarning(message)
                                reportMigrationEvent("sk_warning", message)
                                copyFile(internalFile, targetFile)
                            }
                        }
                    }
                    externalFile != null -> copyFile(externalFile, targetFile)
                    internalFile != null -> copyFile(internalFile, targetFile)
                    else -> true
                }
            }

            fun migrateFrom0To1(): Boolean {
                // Every file is migrated, even when an earlier one fails
                return migrateFile("storage.json", "saykit.json") and
                        migrateFile("conversions.json", "saykit_conversion_log.txt") and
                        migrateFile("impressions.json", "saykit_impression_log.txt")
            }

            // The result only picks the reported message; cleanup and the version bump run either
            // way, so a failed copy is not attempted again.
            if (migrateFrom0To1()) {
                reportMigrationEvent("sk_info", "[MigrationManager][migrateFrom0To$VERSION] Success")
            } else {
                reportMigrationEvent("sk_info", "[MigrationManager][migrateFrom0To$VERSION] Error")
            }
            // Removes every entry whose name contains "saykit" from both legacy directories.
            deleteFiles(internalFilesDir)
            externalFilesDir?.let { deleteFiles(it) }
            storageVersion = VERSION
            sharedPreferences.edit {
                putInt("storage_version", storageVersion)
            }
        }
        // Set on every call, including when no migration was needed.
        migrationDone.value = true
    }

    private fun reportMigrationEvent(event: String, message: String, details: String? = null) {
        // Launched, not awaited, so reporting never delays the migration.
        coroutineScope.launch {
            ReportErrorJob(
                component = this@MigrationManager,
                event = event,
                message = message,
                details = details,
            )()
        }
    }

    companion object {
        fun deleteFiles(dir: File) {
            // listFiles gives null for an unreadable directory, which orEmpty turns into no
            // deletions; delete results are ignored.
            dir.listFiles { _, name -> name.contains("saykit") }?.toList().orEmpty().forEach { file ->
                file.delete()
            }
        }
    }
}
