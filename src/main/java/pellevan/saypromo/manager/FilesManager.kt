/*
 * Resolves creative and template names to paths under two cache roots and clears or prunes those
 * directories. The factory delegates Dependencies to the passed object, so cacheDirectories
 * supplies internalFiles for creatives and internalCache for templates. Every operation calls
 * checkIsActive before touching any path. touchTemplate stamps a template directory's modification
 * time, and trimTemplatesCache orders directories by that time, so a template survives trimming
 * only if it was touched recently.
 */
package pellevan.saypromo.manager

import pellevan.saypromo.common.CacheDirectories
import pellevan.saypromo.util.FileKt
import pellevan.shared.util.checkIsActive
import java.io.File

/**
 * Where creatives and templates live on disk: each creative in its own directory named after its
 * resource id (built in a "_tmp_" sibling first), each template in a directory named after its id.
 */
interface FilesManager {
    interface Dependencies {
        val cacheDirectories: CacheDirectories
    }

    val creativesCacheDirectory: File

    suspend fun clearAllCreatives()
    suspend fun clearCreative(name: String)
    suspend fun clearTemplatesCache()
    suspend fun getCreativeDirectory(name: String): File
    suspend fun getCreativeFile(name: String): File
    suspend fun getCreativeTmpDirectory(name: String): File
    suspend fun getTemplateDir(name: String): File
    suspend fun getTemplateIndexFile(name: String): File
    suspend fun touchTemplate(name: String)

    /**
     * Keeps the allowedCount most recently touched templates.
     */
    suspend fun trimTemplatesCache(allowedCount: Int = 5)
}

internal fun FilesManager(dependencies: FilesManager.Dependencies): FilesManager = object: FilesManager, FilesManager.Dependencies by dependencies {
    // Lazy, so the directory tree is created once, on first access, and the result of mkdirs is
    // not checked.
    val templatesCacheDirectory: File by lazy {
        File(cacheDirectories.internalCache, "SayPromo/templates").apply { mkdirs() }
    }
    override val creativesCacheDirectory: File by lazy {
        File(cacheDirectories.internalFiles, "SayPromo").apply { mkdirs() }
    }

    override suspend fun clearAllCreatives() {
        checkIsActive()
        FileKt.deleteAllInnerFiles(creativesCacheDirectory)
    }

    override suspend fun clearCreative(name: String) {
        checkIsActive()
        // The filter matches only exact names, so for name "a1" it matches "a1" and "_tmp_a1" but
        // not "a10".
        FileKt.deleteAllInnerFiles(creativesCacheDirectory) { fileName ->
            fileName == name || fileName == "_tmp_$name"
        }
    }

    override suspend fun clearTemplatesCache() {
        checkIsActive()
        FileKt.deleteAllInnerFiles(templatesCacheDirectory)
    }

    override suspend fun getCreativeDirectory(name: String): File {
        checkIsActive()
        return File(creativesCacheDirectory, name)
    }

    override suspend fun getCreativeFile(name: String): File {
        checkIsActive()
        // The path is returned whether or not the file exists yet.
        return File(getCreativeDirectory(name), "index.html")
    }

    override suspend fun getCreativeTmpDirectory(name: String): File {
        checkIsActive()
        return File(creativesCacheDirectory, "_tmp_$name")
    }

    override suspend fun getTemplateDir(name: String): File {
        checkIsActive()
        return File(templatesCacheDirectory, name)
    }

    override suspend fun getTemplateIndexFile(name: String): File {
        checkIsActive()
        return File(getTemplateDir(name), "index.html")
    }

    override suspend fun touchTemplate(name: String) {
        checkIsActive()
        val dir = getTemplateDir(name)
        // An unknown template is ignored rather than created.
        if (!dir.exists()) return
        dir.setLastModified(System.currentTimeMillis())
    }

    override suspend fun trimTemplatesCache(allowedCount: Int) {
        checkIsActive()
        // listFiles returns null when the root is unreadable or not a directory, and then nothing
        // is trimmed.
        val files = templatesCacheDirectory.listFiles() ?: return
        val dirs = files.filter { it.isDirectory }
        // Loose files are neither counted nor deleted; with 7 directories and allowedCount 5, the
        // 2 oldest are removed.
        if (dirs.size <= allowedCount) return
        // Delete the least recently touched templates beyond the allowed count
        dirs.sortedBy { it.lastModified() }
            .take((dirs.size - allowedCount).coerceAtLeast(0))
            .forEach { it.deleteRecursively() }
    }
}
