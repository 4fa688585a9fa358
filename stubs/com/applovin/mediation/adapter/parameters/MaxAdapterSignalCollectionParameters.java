// Stand-in for AppLovin MAX's MaxAdapterSignalCollectionParameters (the SDK version whose API the
// code calls is not served).
package com.applovin.mediation.adapter.parameters;

import com.applovin.mediation.MaxAdFormat;

public interface MaxAdapterSignalCollectionParameters extends MaxAdapterParameters {
    MaxAdFormat getAdFormat();
}
