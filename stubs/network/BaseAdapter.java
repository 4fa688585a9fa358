// Stand-in for the ad SDK's network adapter base (its mediation loads one per ad network; not on
// any registry): the adapter is created with its minimum API level and network SDK version.
package network;

import android.content.Context;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.GamAd;
import io.bidmachine.ads.networks.gam.GamAdParams;
import io.bidmachine.ads.networks.gam.GamNetworkRequest;

import versioning.SdkVersion2;

public abstract class BaseAdapter {
    private final int minApiLevel;
    private final SdkVersion2 sdkVersion;

    protected BaseAdapter(int minApiLevel, SdkVersion2 sdkVersion) {
        this.minApiLevel = minApiLevel;
        this.sdkVersion = sdkVersion;
    }

    public abstract void initialize(Context context);

    public abstract boolean isConfigured(Context context);

    public abstract GamAd createAd(GamNetworkRequest request, AdsFormat adsFormat, GamAdParams params);

    public abstract SdkVersion2 getVersion();
}
