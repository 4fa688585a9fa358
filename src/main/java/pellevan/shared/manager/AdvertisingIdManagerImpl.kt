/*
 * Loads the advertising id from AdvertisingClient and caches it in the file-level
 * cachedAdvertisingId, which every instance shares. getOrLoad reads the cache without locking and
 * only on a miss takes the shared Mutex, re-checks, and fetches, so concurrent first callers
 * trigger a single load. value only reads the cache and never starts a load.
 */
package pellevan.shared.manager

import kotlinx.coroutines.sync.withLock
import pellevan.shared.util.checkIsActive
import pellevan.shared.util.throwIfCancel
import pellevan.shared.util.trimOrNullIfBlank

internal class AdvertisingIdManagerImpl(
    private val dependencies: AdvertisingIdManager.Dependencies
) : AdvertisingIdManager, AdvertisingIdManager.Dependencies by dependencies {

    override suspend fun getOrLoad(): String? {
        checkIsActive()
        // fast path without locking when the id is already cached
        return cachedAdvertisingId ?: getOrLoadLocked()
    }

    /**
     * Until a load has finished, or after clearAdvertisingId, this returns the fallback id rather
     * than waiting.
     */
    override val value: String
        get() = cachedAdvertisingId ?: "00000000-0000-0000-0000-000000000000"

    private suspend fun getOrLoadLocked(): String {
        mutex.withLock {
            cachedAdvertisingId?.let { // re-check under the lock
                return it
            }
            return fetchAndCacheAdvertisingId()
        }
    }

    private suspend fun fetchAndCacheAdvertisingId(): String {
        // zero id is used when no advertising id could be loaded
        val advertisingId = loadAdvertisingId().trimOrNullIfBlank() ?: "00000000-0000-0000-0000-000000000000"
        cachedAdvertisingId = advertisingId
        return advertisingId
    }

    /**
     * Every failure is passed to throwIfCancel and then turned into null, so the caller stores the
     * fallback id instead of failing.
     */
    private suspend fun loadAdvertisingId() = runCatching { advertisingClient.load() }.getOrElse { t ->
        t.throwIfCancel()
        null
    }
}
