// Stand-in for AppLovin MAX's MaxAdapterInitializationParameters (the SDK version whose API the
// code calls is not served).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterInitializationParameters extends MaxAdapterParameters {
}
