package pellevan.saypromo.platform

import android.os.StatFs
import pellevan.shared.util.checkIsActive

/**
 * Bytes free for this app on the file system that holds a path.
 */
interface AvailableStorageMemory {
    suspend operator fun get(path: String): Long
}

internal fun AvailableStorageMemory() =
    object : AvailableStorageMemory {
        override suspend fun get(path: String): Long {
            checkIsActive()

            // Any failure to stat the path, such as a missing directory, reports zero bytes
            // available.
            return createStatFs(path)?.availableBytes ?: 0L
        }

        @Suppress("DEPRECATION")
        private fun createStatFs(path: String): StatFs? =
            try {
                StatFs(path)
            } catch (_: Throwable) {
                null
            }
    }
