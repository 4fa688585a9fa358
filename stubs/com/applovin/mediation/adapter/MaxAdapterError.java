// Stand-in for AppLovin MAX's MaxAdapterError (the SDK version whose API the code calls is not
// served): why a mediated network's ad failed, as an adapter reports it to MAX.
package com.applovin.mediation.adapter;

import com.applovin.mediation.MaxError;

public class MaxAdapterError implements MaxError {
    /**
     * This stub defines only eight of MAX's predefined errors. The SDK's class has more, such as
     * NOT_INITIALIZED, INVALID_CONFIGURATION and AD_EXPIRED, so code that uses those will not
     * compile against this stub.
     */
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-1, "Unspecified Error");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No Fill");
    public static final MaxAdapterError NO_CONNECTION = new MaxAdapterError(-1009, "No Connection");
    public static final MaxAdapterError TIMEOUT = new MaxAdapterError(-1001, "Timeout");
    public static final MaxAdapterError SERVER_ERROR = new MaxAdapterError(-5208, "Server Error");
    public static final MaxAdapterError INTERNAL_ERROR = new MaxAdapterError(-5209, "Internal Error");
    public static final MaxAdapterError AD_DISPLAY_FAILED = new MaxAdapterError(-4205, "Ad Display Failed");
    public static final MaxAdapterError AD_NOT_READY = new MaxAdapterError(-5205, "Ad Not Ready");

    private final int errorCode;
    private final String errorMessage;
    private final int thirdPartySdkErrorCode;
    private final String thirdPartySdkErrorMessage;

    public MaxAdapterError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, 0, "");
    }

    public MaxAdapterError(MaxAdapterError error, int thirdPartySdkErrorCode, String thirdPartySdkErrorMessage) {
        this(error.errorCode, error.errorMessage, thirdPartySdkErrorCode, thirdPartySdkErrorMessage);
    }

    private MaxAdapterError(int errorCode, String errorMessage, int thirdPartySdkErrorCode, String thirdPartySdkErrorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.thirdPartySdkErrorCode = thirdPartySdkErrorCode;
        this.thirdPartySdkErrorMessage = thirdPartySdkErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int getCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    @Override
    public int getMediatedNetworkErrorCode() {
        return thirdPartySdkErrorCode;
    }

    @Override
    public String getMediatedNetworkErrorMessage() {
        return thirdPartySdkErrorMessage;
    }

    @Override
    public String toString() {
        return "MaxAdapterError(errorCode=" + errorCode + ", errorMessage=" + errorMessage
                + ", thirdPartySdkErrorCode=" + thirdPartySdkErrorCode
                + ", thirdPartySdkErrorMessage=" + thirdPartySdkErrorMessage + ")";
    }
}
