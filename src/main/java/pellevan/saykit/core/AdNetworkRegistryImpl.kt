package pellevan.saykit.core

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the last ad each ad unit loaded, as the banner listeners register them.
 */
class AdNetworkRegistryImpl {
    private val ads = ConcurrentHashMap<String, AdInfo2>()

    fun register(ad: AdInfo2) {
        ad.adUnitId?.let { ads[it] = ad }
    }
}
