// Stand-in for AppLovin MAX's MaxErrorCode (the SDK version whose API the code calls is not
// served): the error codes the stand-in ads report.
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;
    public static final int FULLSCREEN_AD_NOT_READY = -24;

    private MaxErrorCode() {
    }
}
