package pellevan.saykit.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The device's current network status, kept up to date. NetworkMonitor is the implementation.
 */
interface NetworkSource {
    val status: StateFlow<NetworkStatus>
}
