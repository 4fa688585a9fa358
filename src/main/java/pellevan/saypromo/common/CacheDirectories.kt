package pellevan.saypromo.common

import android.content.Context
import java.io.File

/**
 * The app's private directories: templates go to the cache, which the system may clear; creatives
 * go to the files directory.
 */
interface CacheDirectories {
    interface Dependencies {
        val context: Context
    }

    val internalCache: File
    val internalFiles: File
}

internal fun CacheDirectories(dependencies: CacheDirectories.Dependencies): CacheDirectories =
    object : CacheDirectories {
        override val internalCache: File get() = dependencies.context.cacheDir
        override val internalFiles: File get() = dependencies.context.filesDir
    }
