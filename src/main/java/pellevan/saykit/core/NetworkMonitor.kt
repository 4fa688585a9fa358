/*
 * Keeps a map of network capabilities and publishes a NetworkStatus built from it into a
 * StateFlow. The map is filled from allNetworks when the monitor is built, then kept current by
 * ConnectivityManager callbacks. Each callback edits the map and recomputes the status while
 * holding lock. currentLinkProperties maps the status's network id back to a tracked Network, and
 * dnsServers and isPrivateDnsActive both read from it.
 */
package pellevan.saykit.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow

internal class NetworkMonitor(
    container: NetworkProvider,
) : ConnectivityManager.NetworkCallback(), NetworkSource, NetworkProvider by container {
    private val connectivityManager = container.appContext.value
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The map is filled once here and later changed only by callbacks. LinkedHashMap keeps
     * insertion order, so when several networks qualify in detectStatus, the one tracked earliest
     * wins.
     */
    private val networkCapabilities = connectivityManager.allNetworks.mapNotNull { network ->
        connectivityManager.getNetworkCapabilities(network)?.let { network to it }
    }.toMap(LinkedHashMap())
    private val lock = Any()
    /**
     * This is declared after networkCapabilities and lock because Kotlin runs property
     * initializers in order, so the first status is computed from the filled map.
     */
    override val status = MutableStateFlow(synchronized(lock) { detectStatus("init") })

    init {
        // Also listen to VPN networks, which lack NOT_VPN.
        val networkRequest = NetworkRequest.Builder()
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .build()
        // Registration comes after status exists, because every callback writes status.value.
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    /**
     * Call this only while holding lock. Example: with a validated Wi-Fi network and a validated
     * VPN, the VPN's id is reported and both later arguments are true. With only Wi-Fi, Wi-Fi's id
     * is reported with true, false.
     */
    private fun detectStatus(logTag: String): NetworkStatus {
        val directNetwork =
            networkCapabilities.firstNotNullOfOrNull { (network, capabilities) ->
                network.takeIf {
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                }
            }

        val vpnNetwork =
            networkCapabilities.firstNotNullOfOrNull { (network, capabilities) ->
                network.takeIf {
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                        !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                }
            }

        // A validated VPN network, when present, is reported as the active one.
        val status =
            NetworkStatus(
                (vpnNetwork ?: directNetwork)?.toString(),
                directNetwork != null,
                vpnNetwork != null,
            )
        logger.log("ConnectionInfo", "detectStatus", "[$logTag] $status networks = ${networkCapabilities.size}")

        return status
    }

    /**
     * LinkProperties of the network that [detectStatus] picked as the active one.
     */
    fun currentLinkProperties(): LinkProperties? = synchronized(lock) {
        // Find the tracked network whose id the current status holds.
        val activeNetwork = status.value.networkId?.let { activeId ->
            networkCapabilities.keys.firstOrNull { it.toString() == activeId }
        }
        connectivityManager.getLinkProperties(activeNetwork)
    }

    /** Host addresses of the DNS servers of the active network; empty when unknown. */
    fun dnsServers(): List<String> =
        currentLinkProperties()?.dnsServers?.mapNotNull { it.hostAddress } ?: emptyList()

    /** True when Private DNS is active on the active network (API 28 and up). */
    fun isPrivateDnsActive(): Boolean {
        // LinkProperties exposes the Private DNS state only from API 28, so older devices report
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        return currentLinkProperties()?.isPrivateDnsActive == true
    }

    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        synchronized(lock) {
            // Put adds a network seen for the first time and replaces the earlier capabilities of
            // a known one.
            networkCapabilities[network] = capabilities
            status.value = detectStatus("onCapabilitiesChanged")
        }
    }

    override fun onLost(network: Network) {
        synchronized(lock) {
            networkCapabilities.remove(network)
            status.value = detectStatus("onLost")
        }
    }

    override fun onUnavailable() {
        synchronized(lock) {
            networkCapabilities.clear()
            status.value = detectStatus("onUnavailable")
        }
    }
}
