package pellevan.saykit.core

import pellevan.shared.manager.AdvertisingIdManager

/**
 * What AdvertisingIdLoader needs: the shared manager that loads the id, the preference it is kept
 * in between launches, and the logger.
 */
interface AdvertisingIdContract {
    val advertisingIdManager: AdvertisingIdManager
    val advertisingCache: PreferenceStringStore
    val logger: Logger
}
