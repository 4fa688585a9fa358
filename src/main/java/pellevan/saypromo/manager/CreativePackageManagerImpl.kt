/*
 * Builds a creative on disk by preparing its HTML template and downloading its zipped resources in
 * parallel into a per-resource temporary directory, then moving that directory to the final
 * creative location. Each step runs inside a free-space check and reports started, finished and
 * failed debug events with elapsed milliseconds. Cancellation is rethrown before any failure is
 * tracked. On other errors both directories are removed and the error is passed to
 * ThrowableKt.mapNoSpaceIfNeeded.
 */
package pellevan.saypromo.manager

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.model.data.CreativeData
import pellevan.saypromo.model.data.TemplateData
import pellevan.saypromo.util.ThrowableKt
import pellevan.shared.util.checkIsActive
import pellevan.shared.util.throwIfCancel
import java.io.File

/**
 * Delegating Dependencies lets the methods below call filesManager, downloadManager, zipExtractor
 * and the other collaborators directly.
 */
internal class CreativePackageManagerImpl(dependencies: CreativePackageManager.Dependencies) :
    CreativePackageManager, CreativePackageManager.Dependencies by dependencies {

    private suspend fun downloadResources(
        adParamsData: AdParamsData,
        cacheDir: File,
        creativeData: CreativeData,
        targetDir: File
    ) {
        val startTime = currentDuration.getValue()
        trackDebug(adParamsData, "download_resource_started", creativeData.resourceUrl.toString(), size = creativeData.size)

        try {
            freeSpaceChecker.checkAndTrack(cacheDir.path, creativeData.size) {
                // The source stream is closed by use even if extraction throws; for example, entry
                // "resources/img/a.png" becomes "img/a.png" under targetDir.
                downloadManager.source(creativeData.resourceUrl).use {
                    // Only entries under "resources/" are extracted, relative to that folder
                    zipExtractor.extract(it, targetDir) { zipEntryName ->
                        zipEntryName.takeIf { it.startsWith("${"resources"}${File.separator}") }
                            ?.substringAfter(File.separator)
                    }
                }
            }

            val timeSpent = timeDiffer.getDiff(startTime).inWholeMilliseconds
            trackDebug(adParamsData, "download_resource_finished", creativeData.resourceUrl.toString(), timeSpent, creativeData.size)
        } catch (t: Throwable) {
            // A cancellation is rethrown untracked, so it is never reported as a download failure.
            t.throwIfCancel()
            checkIsActive()
            val timeSpent = timeDiffer.getDiff(startTime).inWholeMilliseconds
            trackDebug(
                adParamsData, "download_resource_failed",
                "error: ${ThrowableKt.getAsFormattedMessage(t)}, url: ${creativeData.resourceUrl}",
                timeSpent, creativeData.size
            )
            // Rethrowing makes the enclosing coroutineScope in downloadAndPrepare fail, which
            // cancels the sibling template task.
            throw t
        }
    }

    private fun moveTmpToFinalDir(tmpDir: File, finalDir: File) {
        // The destination is cleared first so renameTo does not fail because of an existing
        // directory; if the rename still fails, the tree is copied with overwrite and the
        // temporary copy removed.
        finalDir.deleteRecursively()
        if (!tmpDir.renameTo(finalDir)) {
            tmpDir.copyRecursively(finalDir, true)
            tmpDir.deleteRecursively()
        }
    }

    private suspend fun prepareTemplate(
        adParamsData: AdParamsData,
        cacheDir: File,
        templateData: TemplateData,
        targetFile: File,
        cleanCache: Boolean
    ) {
        val startTime = currentDuration.getValue()
        trackDebug(adParamsData, "prepare_template_started", templateData.templateId)

        try {
            freeSpaceChecker.checkAndTrack(cacheDir.path, templateData.size) {
                // The template is written to targetFile, which is index.html inside the temporary
                // creative directory; cleanCache is passed through unchanged.
                templateCacheLoader.prepareTemplateFile(adParamsData, templateData, targetFile, cleanCache)
            }
            val timeSpent = timeDiffer.getDiff(startTime).inWholeMilliseconds
            trackDebug(adParamsData, "prepare_template_finished", templateData.templateId, timeSpent)
        } catch (t: Throwable) {
            t.throwIfCancel()
            checkIsActive()
            val timeSpent = timeDiffer.getDiff(startTime).inWholeMilliseconds
            trackDebug(
                adParamsData, "prepare_template_failed",
                "error: ${ThrowableKt.getAsFormattedMessage(t)}, templateId: ${templateData.templateId}",
                timeSpent
            )
            // Rethrown for the same reason as in downloadResources: the parallel resource download
            // gets cancelled.
            throw t
        }
    }

    private fun trackDebug(
        adParamsData: AdParamsData,
        event: String,
        detail: String? = null,
        duration: Long? = null,
        size: Long? = null,
    ) {
        eventsManager.trackDebug(adParamsData, event, detail, duration, size)
    }

    override suspend fun downloadAndPrepare(
        adParamsData: AdParamsData,
        creativeData: CreativeData,
        templateData: TemplateData,
        cleanCache: Boolean
    ) {
        val resourceId = creativeData.resourceId
        val creativeTmpDir = filesManager.getCreativeTmpDirectory(resourceId)
        val tmpIndexFile = File(creativeTmpDir, "index.html")
        val tmpResourcesDir = File(creativeTmpDir, "resources")
        // Leftovers from an earlier attempt are wiped so stale files are never moved into the
        // final directory.
        creativeTmpDir.deleteRecursively()
        creativeTmpDir.mkdirs()
        tmpResourcesDir.mkdirs()

        val finalDir = filesManager.getCreativeDirectory(resourceId)
        val cacheDir = filesManager.creativesCacheDirectory

        val startTime = currentDuration.getValue()
        trackDebug(adParamsData, "download_started")
        try {
            // coroutineScope returns only after both launches finish, and the first failure
            // cancels the other child and is rethrown here.
            coroutineScope {
                launch { prepareTemplate(adParamsData, cacheDir, templateData, tmpIndexFile, cleanCache) }
                launch { downloadResources(adParamsData, cacheDir, creativeData, tmpResourcesDir) }
            }
            // Reached only when both the template and the resources succeeded.
            moveTmpToFinalDir(creativeTmpDir, finalDir)
            val timeSpent = timeDiffer.getDiff(startTime).inWholeMilliseconds
            trackDebug(adParamsData, "download_finished", duration = timeSpent)
        } catch (t: Throwable) {
            t.throwIfCancel()
            checkIsActive()
            val timeSpent = timeDiffer.getDiff(startTime).inWholeMilliseconds
            trackDebug(adParamsData, "download_failed", ThrowableKt.getAsFormattedMessage(t), timeSpent)
            // Both directories are deleted so no partly built creative remains for this
            // resourceId.
            creativeTmpDir.deleteRecursively()
            finalDir.deleteRecursively()
            ThrowableKt.mapNoSpaceIfNeeded(t)
        }
    }
}
