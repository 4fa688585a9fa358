package pellevan.saypromo.common

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.platform.AvailableStorageMemory
import pellevan.shared.util.checkIsActive

/**
 * Reserves space under a path while a block runs, so concurrent downloads are counted together.
 */
interface FreeSpaceChecker {

    interface Dependencies {
        val availableStorageMemory: AvailableStorageMemory
    }

    /**
     * Takes a path, a size and a block; the size stays reserved while the block runs.
     */
    suspend fun <T> checkAndTrack(path: String, bytes: Long, block: suspend () -> T): T
}

internal fun FreeSpaceChecker(
    dependencies: FreeSpaceChecker.Dependencies,
): FreeSpaceChecker = object : FreeSpaceChecker, FreeSpaceChecker.Dependencies by dependencies {
    private var totalReservedBytes: Long = 0
    private val mutex: Mutex = Mutex()

    override suspend fun <T> checkAndTrack(path: String, bytes: Long, block: suspend () -> T): T {
        checkIsActive()
        // Zero or negative sizes skip the check and reserve nothing.
        if (bytes <= 0) return block()
        mutex.withLock {
            // include concurrent download bytes
            totalReservedBytes += bytes

            val availableBytes = availableStorageMemory[path]
            // Example: with 5 MB already reserved and 8 MB requested, the total is 13 MB. At least
            // 14 MB must be available, counting the 1 MB threshold.
            if (totalReservedBytes + FREE_SPACE_THRESHOLD > availableBytes) {
                totalReservedBytes -= bytes // revert total bytes if no free space.
                throw SayPromoThrowable.NoSpace("No free space")
            }
        }
        // The reservation is held for the whole block and released even if the block throws.
        return try {
            block()
        } finally {
            // always free bytes tracked
            mutex.withLock {
                totalReservedBytes -= bytes // revert used bytes
            }
        }
    }
}

private const val FREE_SPACE_THRESHOLD = 1024 * 1024
