package pellevan.saykit.core;

import java.util.Map;

/**
 * One network's answer in the waterfall behind a MAX ad: whether it bid, whether it loaded, how
 * long it took (a kotlin.time.Duration), its error code (0 when none), its credentials and its
 * name.
 */
public final class WaterfallNetworkResponse {
    public final boolean isBidding;
    public final boolean loaded;
    public final long latency;
    public final int errorCode;
    public final Map extras;
    public final String networkName;

    public WaterfallNetworkResponse(boolean isBidding, boolean loaded, long latency, int errorCode, Map extras, String networkName) {
        this.isBidding = isBidding;
        this.loaded = loaded;
        this.latency = latency;
        this.errorCode = errorCode;
        this.extras = extras;
        this.networkName = networkName;
    }
}
