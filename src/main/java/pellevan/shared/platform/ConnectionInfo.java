/*
 * Describes the current mobile carrier and the active network's transport as plain strings,
 * querying the telephony and connectivity services through the shared SystemInfoImpl context on
 * each call.
 */
package pellevan.shared.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import pellevan.shared.util.StringKt;

public final class ConnectionInfo implements SystemInfo.Connection {

    public final SystemInfoImpl systemInfo;

    public ConnectionInfo(SystemInfoImpl systemInfo) {
        this.systemInfo = systemInfo;
    }

    @Override
    public @NonNull
    String getCarrier() {
        TelephonyManager telephonyManager = (TelephonyManager) systemInfo.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service is unavailable, an empty string is returned so callers never
        // receive null.
        if (telephonyManager == null) {
            return StringKt.emptyString();
        }
        return StringKt.trimOrEmpty(telephonyManager.getNetworkOperatorName());
    }

    @Override
    public @NonNull String getType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) systemInfo.getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities networkCapabilities = null;
        if (network != null) {
            networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        }
        // A missing active network or missing capabilities falls through to "Unknown". Cellular is
        // tested first, so a network reporting both cellular and Wi-Fi transports yields
        // "Cellular", and any other transport, such as Ethernet, also yields "Unknown".
        if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return "Cellular";
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "Wi-Fi";
            }
        }
        return "Unknown";
    }
}
