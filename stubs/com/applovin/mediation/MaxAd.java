// Stand-in for AppLovin MAX's MaxAd (the SDK version whose API the code calls is not served): a
// loaded ad as the listeners see it.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getCreativeId();

    String getDspName();

    MaxAdWaterfallInfo getWaterfall();

    double getRevenue();

    String getRevenuePrecision();

    /** The native ad's assets; null for ads of other formats. */
    default com.applovin.mediation.nativeAds.MaxNativeAd getNativeAd() {
        return null;
    }
}
