/*
 * Snapshot of network state: optional network id, connection flag and VPN flag.
 */
package pellevan.saykit.core

data class NetworkStatus(
    val networkId: String?,
    val isConnected: Boolean,
    val isVpnActive: Boolean
) {
    override fun toString(): String {
        return "Status(networkId=$networkId, isConnected=$isConnected, isVpnActive=$isVpnActive)"
    }
}
