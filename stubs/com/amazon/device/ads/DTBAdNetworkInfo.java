// Stand-in for Amazon APS's DTBAdNetworkInfo (the APS SDK is not on any registry): which mediation
// the bid is requested for.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    private final String networkName;

    public DTBAdNetworkInfo(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
