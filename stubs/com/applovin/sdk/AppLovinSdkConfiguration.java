// Stand-in for AppLovin MAX's AppLovinSdkConfiguration (the SDK version whose API the code calls is
// not served): what the SDK learned when it initialised.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
