// Stand-in for AppLovin MAX's MaxMediatedNetworkInfo (the SDK version whose API the code calls is
// not served).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();
}
