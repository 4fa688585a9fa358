/*
 * Makes a template file ready at a path the caller chooses, either by copying a cached index file
 * or by downloading gzip bytes and writing them out decompressed. With clearCache set, the cache
 * is wiped and the download goes straight to the target. A missing or empty index file is rebuilt
 * by a download, the cache is trimmed, and the result is copied to the target. Otherwise the
 * cached copy is used. Each stage sends started, finished or failed debug events with elapsed
 * milliseconds, and every failure is rethrown.
 */
package pellevan.saypromo.common

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.model.data.TemplateData
import pellevan.saypromo.util.ThrowableKt
import pellevan.shared.util.checkIsActive
import pellevan.shared.util.throwIfCancel

/**
 * Members such as downloadManager, filesManager, gzipDecompressor, currentDuration, timeDiffer and
 * eventsManager come from the delegated dependencies.
 */
internal class TemplateCacheLoaderImpl(
    dependencies: TemplateCacheLoader.Dependencies
) : TemplateCacheLoader, TemplateCacheLoader.Dependencies by dependencies {

    /**
     * Each stage is timed from its own start value. The whole download is held in memory and
     * written to the file in a single write.
     */
    private suspend fun downloadAndDecompress(adParams: AdParamsData, template: TemplateData, file: File) {
        val startedAt = currentDuration.getValue()
        trackDebug(adParams, "download_template_started", template.templateUrl.toString(), size = template.size)
        val bytes = try {
            downloadManager.bytes(template.templateUrl).also {
                val duration = timeDiffer.getDiff(startedAt).inWholeMilliseconds
                trackDebug(adParams, "download_template_finished", template.templateUrl.toString(), duration = duration, size = template.size)
            }
        } catch (t: Throwable) {
            // throwIfCancel and checkIsActive run before the failure is tracked, so if either
            // throws, no failure event is sent and that exception replaces t.
            t.throwIfCancel(); checkIsActive()
            val duration = timeDiffer.getDiff(startedAt).inWholeMilliseconds
            trackDebug(adParams, "download_template_failed", "error: ${ThrowableKt.getAsFormattedMessage(t)}, url: ${template.templateUrl}", duration = duration, size = template.size)
            throw t
        }

        val ungzipStartedAt = currentDuration.getValue()
        trackDebug(adParams, "ungzip_started")
        try {
            val uncompressed = gzipDecompressor.decompressBytes(bytes)
            // Creating the parent directory lets the target sit in a folder that does not exist
            // yet.
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { it.write(uncompressed) }
            val duration = timeDiffer.getDiff(ungzipStartedAt).inWholeMilliseconds
            trackDebug(adParams, "ungzip_finished", duration = duration)
        } catch (t: Throwable) {
            t.throwIfCancel(); checkIsActive()
            val duration = timeDiffer.getDiff(ungzipStartedAt).inWholeMilliseconds
            trackDebug(adParams, "ungzip_failed", ThrowableKt.getAsFormattedMessage(t), duration = duration)
            throw t
        }
    }

    override suspend fun prepareTemplateFile(adParams: AdParamsData, template: TemplateData, file: File, clearCache: Boolean) {
        checkIsActive()

        val templateId = template.templateId

        // On this path the output goes only to file and is never stored in the template cache.
        if (clearCache) {
            trackDebug(adParams, "clear_templates_cache")
            filesManager.clearTemplatesCache()
            return downloadAndDecompress(adParams, template, file)
        }

        val indexFile = filesManager.getTemplateIndexFile(templateId)
        // An empty index file counts as a miss, the same as a missing one.
        if (!indexFile.exists() || indexFile.length() <= 0) {
            trackDebug(adParams, "cached_template_missed", templateId)
            // Rebuild the cached template from scratch, then copy it to the target file below
            val templateDir = filesManager.getTemplateDir(templateId)
            templateDir.deleteRecursively()
            templateDir.mkdirs()
            // The template is written beside the index file and then moved into place, so an
            // interrupted write never leaves a partial index file.
            val tempFile = File(indexFile.path + ".tmp")
            downloadAndDecompress(adParams, template, tempFile)
            // renameTo reports failure by returning false, so the check turns that into an
            // IOException. touchTemplate runs only after the index file is in place.
            if (!tempFile.renameTo(indexFile)) throw IOException("Could not move template to ${indexFile.path}")
            filesManager.touchTemplate(templateId)
        } else {
            val startedAt = currentDuration.getValue()
            trackDebug(adParams, "cached_template_copy_started", templateId)
            try {
                // On a hit, the template is touched before the copy, even if the copy then fails.
                filesManager.touchTemplate(templateId)
                file.parentFile?.mkdirs()
                indexFile.copyTo(file, overwrite = true)
                val duration = timeDiffer.getDiff(startedAt).inWholeMilliseconds
                trackDebug(adParams, "cached_template_copy_finished", templateId, duration = duration)
                return
            } catch (t: Throwable) {
                t.throwIfCancel(); checkIsActive()
                val duration = timeDiffer.getDiff(startedAt).inWholeMilliseconds
                trackDebug(adParams, "cached_template_copy_failed", "error: ${ThrowableKt.getAsFormattedMessage(t)}, templateId: $templateId", duration = duration)
                throw t
            }
        }

        // Trimming only follows a fresh download, because the cache-hit branch returns early.
        filesManager.trimTemplatesCache()

        file.parentFile?.mkdirs()
        // The target gets a copy, so the cached index file stays for later calls.
        indexFile.copyTo(file, overwrite = true)
    }

    private fun trackDebug(
        adParams: AdParamsData, name: String, message: String? = null, duration: Long? = null, size: Long? = null
    ) {
        eventsManager.trackDebug(adParams, name, message, duration, size)
    }
}
