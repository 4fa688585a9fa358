// Stand-in for AppLovin MAX's MaxAdWaterfallInfo (the SDK version whose API the code calls is not
// served): how the waterfall behind a loaded ad went.
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    long getLatencyMillis();

    List<MaxNetworkResponseInfo> getNetworkResponses();
}
