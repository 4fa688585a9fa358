// Stand-in for AppLovin MAX's AppLovinMediationProvider (the SDK version whose API the code calls is
// not served).
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
