// Stand-in for the APS AdMob adapter's AmazonBidAdapterExtras (not on any registry): the APS start
// settings that the adapter reads when AdMob initialises it.
package com.google.ads.mediation.amazon;

import com.amazon.aps.ads.model.ApsInitConfig;

public final class AmazonBidAdapterExtras {
    public static ApsInitConfig apsInitConfig;

    private AmazonBidAdapterExtras() {
    }
}
