// Stand-in for Amazon APS's AdError (the APS SDK is not on any registry): why a bid request failed.
package com.amazon.device.ads;

public class AdError {
    public static final int NO_FILL = 204;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
