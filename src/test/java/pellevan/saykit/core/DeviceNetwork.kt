/*
 * Replaces Robolectric's connectivity state with one network that has the internet, validated and
 * not-VPN capabilities, so code checking for a usable connection finds one.
 */
package pellevan.saykit.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Makes the device's one network connected and validated (Robolectric's own are not validated) and returns it. */
fun connectDeviceNetwork(context: Context): Network {
    val manager = context.getSystemService(ConnectivityManager::class.java)
    val network = ShadowNetwork.newInstance(100)
    // Clearing first leaves the new network as the only one the manager knows.
    shadowOf(manager).clearAllNetworks()
    // The network is registered with the manager's current activeNetworkInfo.
    shadowOf(manager).addNetwork(network, manager.activeNetworkInfo)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    for (c in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
        shadowOf(capabilities).addCapability(c)
    }
    // Attaches the capabilities to this network.
    shadowOf(manager).setNetworkCapabilities(network, capabilities)
    return network
}
