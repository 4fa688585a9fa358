// Stand-in for AppLovin MAX's MaxError (the SDK version whose API the code calls is not served).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();
}
