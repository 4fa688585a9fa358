/*
 * Wraps a Google Mobile Ads AdError together with the ad unit id it came from. The constructor
 * copies the code and message and sorts the code into three boolean fields, which the AdError3
 * getters then return.
 */
package pellevan.saykit.core;

import com.google.android.gms.ads.AdError;

public final class AdmobAdError implements AdError3 {
    public final AdError gmaError;
    public final String adUnitId;
    public final MediationType network;
    public final int code;
    public final String message;

    public final boolean noFill;
    public final boolean invalidRequest;
    public final boolean networkError;

    public AdmobAdError(AdError gmaError, String adUnitId) {
        super();
        this.gmaError = gmaError;
        this.adUnitId = adUnitId;

        // The network is always Admob, and getResponseInfo returns it.
        this.network = MediationType.Admob;
        this.code = gmaError.getCode();
        this.message = gmaError.getMessage();

        // Codes 3 and 9 set noFill, codes 11 and 1 set invalidRequest, and code 2 sets
        // networkError. Any other code, such as 0, leaves all three false.
        this.noFill = this.code == 3 || this.code == 9;
        this.invalidRequest = this.code == 11 || this.code == 1;
        this.networkError = this.code == 2;
    }

    @Override
    public boolean isNoFill() {
        return false;
    }

    @Override
    public boolean isTimeout() {
        return networkError;
    }

    @Override
    public boolean isCached() {
        return noFill;
    }

    @Override
    public boolean isRetryable() {
        return invalidRequest;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String toString() {
        // Puts the code, the message and the wrapped error's own string into the text, for
        // logging.
        return "AdmobAdError(code=" + code + ", message='" + message + "', gma=" + gmaError + ")";
    }

    @Override
    public MediationType getResponseInfo() {
        return network;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
