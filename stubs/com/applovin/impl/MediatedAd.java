// Stand-in for the AppLovin MAX SDK's own ad object (the SDK's class behind MaxAd; its real name is
// shrunk and the SDK version is not served). A plain ad from one network: its revenue is fixed per
// impression, its waterfall holds the one network that filled it, and its full response is the JSON
// the ad was served with.
package com.applovin.impl;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.nativeAds.MaxNativeAd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediatedAd implements MaxAd {
    /** What every impression of a stand-in ad pays, in USD. */
    public static final double REVENUE = 0.0015;
    public static final String NETWORK = "AppLovin";

    private static final AtomicInteger creatives = new AtomicInteger();

    private final MaxAdFormat format;
    private final String adUnitId;
    private final String creativeId;
    private final long latencyMillis;
    private String placement;
    private final MaxNativeAd nativeAd;

    public MediatedAd(MaxAdFormat format, String adUnitId, long latencyMillis) {
        this(format, adUnitId, latencyMillis, null);
    }

    /** A native ad with its assets. */
    public MediatedAd(MaxAdFormat format, String adUnitId, long latencyMillis, MaxNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.format = format;
        this.adUnitId = adUnitId;
        this.latencyMillis = latencyMillis;
        this.creativeId = "creative-" + creatives.incrementAndGet();
    }

    void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    /** The JSON the ad was served with. */
    public JSONObject getFullResponse() {
        try {
            return new JSONObject()
                    .put("ad_unit_id", adUnitId)
                    .put("network_name", NETWORK)
                    .put("creative_id", creativeId)
                    .put("revenue", REVENUE);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return NETWORK;
    }

    /**
     * This stub returns the ad unit id here, whereas AppLovin MAX returns the placement id of the
     * network that served the ad.
     */
    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public String getDspName() {
        return null;
    }

    /**
     * Every impression pays the same fixed amount in this stub, whereas in AppLovin MAX the
     * revenue comes from the network and auction that filled the ad.
     */
    @Override
    public double getRevenue() {
        return REVENUE;
    }

    @Override
    public String getRevenuePrecision() {
        // The precision is always "exact" in this stub, whereas AppLovin MAX also reports values
        // such as estimated or publisher_defined.
        return "exact";
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        MaxNetworkResponseInfo response = new MaxNetworkResponseInfo() {
            @Override
            public AdLoadState getAdLoadState() {
                return AdLoadState.AD_LOADED;
            }

            @Override
            public MaxMediatedNetworkInfo getMediatedNetwork() {
                return () -> NETWORK;
            }

            @Override
            public Bundle getCredentials() {
                Bundle credentials = new Bundle();
                credentials.putString("placement_id", adUnitId);
                return credentials;
            }

            @Override
            public boolean isBidding() {
                return false;
            }

            @Override
            public long getLatencyMillis() {
                return latencyMillis;
            }

            @Override
            public MaxError getError() {
                return null;
            }
        };
        return new MaxAdWaterfallInfo() {
            @Override
            public long getLatencyMillis() {
                return latencyMillis;
            }

            @Override
            public List<MaxNetworkResponseInfo> getNetworkResponses() {
                return Collections.singletonList(response);
            }
        };
    }

    @Override
    public String toString() {
        return "MediatedAd(format=" + format + ", adUnitId=" + adUnitId + ", creativeId=" + creativeId + ")";
    }
}
