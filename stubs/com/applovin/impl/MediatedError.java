// Stand-in for the AppLovin MAX SDK's own error object (the SDK's class behind MaxError; the SDK
// version is not served).
package com.applovin.impl;

import com.applovin.mediation.MaxError;

public final class MediatedError implements MaxError {
    private final int code;
    private final String message;

    public MediatedError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public int getMediatedNetworkErrorCode() {
        return 0;
    }

    @Override
    public String getMediatedNetworkErrorMessage() {
        return "";
    }

    @Override
    public String toString() {
        return "MaxError(code=" + code + ", message=" + message + ")";
    }
}
