// Stand-in for AppLovin MAX's MaxAdapterResponseParameters (the SDK version whose API the code calls
// is not served): the network's placement of the ad to load, and its bid if it won an auction.
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters extends MaxAdapterParameters {
    String getThirdPartyAdPlacementId();

    String getBidResponse();
}
