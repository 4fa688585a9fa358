/*
 * Turns an AppLovin MaxError and the ad unit id into an immutable AdError3. Every field is
 * computed once in the constructor, including four flags derived from the error code, and the
 * getters only return them. getDetails and getErrorSubcode expose the mediated network's message
 * and code, and getResponseInfo always reports MediationType.Max.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxError;

import pellevan.shared.util.StringKt;

public final class AdError2 implements AdError3 {
    public final String adUnitId;
    public final boolean cached;
    public final int code;
    public final String message;
    public final Integer mediatedNetworkCode;
    public final String mediatedNetworkMessage;
    public final MediationType mediationType = MediationType.Max;
    public final boolean noFill;
    public final boolean retryable;
    public final boolean timeout;

    public AdError2(MaxError maxError, String str) {
        this.adUnitId = str;
        this.code = maxError.getCode();
        this.message = maxError.getMessage();
        int mediatedNetworkErrorCode = maxError.getMediatedNetworkErrorCode();
        // Only positive network codes are kept: 0 or -1 becomes null, while 3 stays 3.
        this.mediatedNetworkCode = mediatedNetworkErrorCode <= 0 ? null : Integer.valueOf(mediatedNetworkErrorCode);
        String mediatedNetworkErrorMessage = maxError.getMediatedNetworkErrorMessage();
        // A null network message stays null, without calling StringKt.getTrimOrNullIfBlank.
        this.mediatedNetworkMessage = mediatedNetworkErrorMessage != null ? StringKt.getTrimOrNullIfBlank(mediatedNetworkErrorMessage) : null;
        boolean timedOut = false;
        // The code sets are disjoint, so at most one of cached, retryable, noFill and timeout is
        // true. For example, 204 sets only cached, -23 sets only noFill, and any unlisted code
        // leaves all four false.
        this.cached = getCode() == -5001 || getCode() == 204;
        this.retryable = getCode() == -1001 || getCode() == -1009;
        this.noFill = getCode() == -23;
        if (getCode() == -5603) {
            timedOut = true;
        }
        this.timeout = timedOut;
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public int getCode() {
        return this.code;
    }

    @Override
    public String getDetails() {
        return this.mediatedNetworkMessage;
    }

    @Override
    public Integer getErrorSubcode() {
        return this.mediatedNetworkCode;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public MediationType getResponseInfo() {
        return this.mediationType;
    }

    @Override
    public boolean isCached() {
        return this.cached;
    }

    @Override
    public boolean isNoFill() {
        return this.noFill;
    }

    @Override
    public boolean isRetryable() {
        return this.retryable;
    }

    @Override
    public boolean isTimeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        // Leaves out the ad unit id, the flags and the network details.
        return "MaxAdError(code=" + getCode() + ", message='" + getMessage() + "')";
    }
}
