/*
 * Exposes an advertising id both as a value read without loading and as a suspending load backed
 * by an AdvertisingClient.
 */
package pellevan.shared.manager

import pellevan.common.annotations.InternalApi
import pellevan.shared.platform.AdvertisingClient

@InternalApi
interface AdvertisingIdManager {
    val value: String
    suspend fun getOrLoad(): String?

    interface Dependencies {
        val advertisingClient: AdvertisingClient
    }
}
