// Stand-in for AppLovin MAX's MaxAdapterParameters (the SDK version whose API the code calls is not
// served): what MAX tells an adapter about the ad unit at hand.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterParameters {
    String getAdUnitId();

    Bundle getServerParameters();
}
