/*
 * Builds AdvertisingIdManagerImpl and holds its shared cache and Mutex; clearAdvertisingId empties
 * the cache so the next getOrLoad fetches again.
 */
@file:JvmName("AdvertisingIdManagerKt")

package pellevan.shared.manager

import kotlinx.coroutines.sync.Mutex

fun AdvertisingIdManager(dependencies: AdvertisingIdManager.Dependencies): AdvertisingIdManager {
    return AdvertisingIdManagerImpl(dependencies)
}

internal var cachedAdvertisingId: String? = null
internal val mutex = Mutex()

fun clearAdvertisingId() {
    cachedAdvertisingId = null
}
