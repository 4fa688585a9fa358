package pellevan.saypromo.manager

import pellevan.saypromo.common.FreeSpaceChecker
import pellevan.saypromo.common.TemplateCacheLoader
import pellevan.saypromo.common.ZipExtractor
import pellevan.saypromo.model.data.AdParamsData
import pellevan.saypromo.model.data.CreativeData
import pellevan.saypromo.model.data.TemplateData
import pellevan.shared.common.TimeDiffer
import pellevan.shared.platform.CurrentDuration

/**
 * Puts a creative on disk, ready to play: its template as index.html and its resources beside it.
 */
internal interface CreativePackageManager {
    interface Dependencies {
        val currentDuration: CurrentDuration
        val downloadManager: DownloadManager
        val eventsManager: EventsManager
        val filesManager: FilesManager
        val freeSpaceChecker: FreeSpaceChecker
        val templateCacheLoader: TemplateCacheLoader
        val timeDiffer: TimeDiffer
        val zipExtractor: ZipExtractor
    }

    suspend fun downloadAndPrepare(
        adParamsData: AdParamsData,
        creativeData: CreativeData,
        templateData: TemplateData,
        cleanCache: Boolean,
    )
}

internal fun CreativePackageManager(dependencies: CreativePackageManager.Dependencies): CreativePackageManager =
    CreativePackageManagerImpl(dependencies)
