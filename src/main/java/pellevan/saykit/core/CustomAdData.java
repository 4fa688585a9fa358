/*
 * Presents a MaxAdData as AdInfo2 while also keeping the raw MaxAd. Every getter and revenue call
 * goes to source, mostly by reading its fields directly. toJson goes through AdRequestJson and
 * needs its options to be AdRequestOptions. toString shows only the MaxAd.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public final class CustomAdData implements AdInfo2 {
    /**
     * Every ad-data answer and revenue report comes from this object, so this wrapper and source
     * share any state that reportRevenue changes.
     */
    public final MaxAdData source;
    /**
     * Within this class, used only by toString.
     */
    public final MaxAd maxAd;

    @Override
    public final void reportRevenue(double revenueAmount, String revenuePrecision) {
        source.reportRevenue(revenueAmount, revenuePrecision);
    }

    @Override
    public final SdkMarker getRevenueData() {
        return source.getRevenueData();
    }

    @Override
    public final JsonObject toJson(AdRequestParams options) {
        // Throws ClassCastException if given an AdRequestParams that is not an AdRequestOptions.
        return AdRequestJson.toJson(source, (AdRequestOptions) options);
    }

    public CustomAdData(MaxAd maxAd, MaxAdData source) {
        this.source = source;
        this.maxAd = maxAd;
    }

    @Override
    public final String getNormalizedNetworkName() {
        return source.getNormalizedNetworkName();
    }

    @Override
    public final MediationType getNetwork() {
        return source.network;
    }

    @Override
    public final String getAdFormat() {
        return source.adFormat;
    }

    @Override
    public final Double getRevenueValue() {
        return source.revenueValue;
    }

    @Override
    public final double getRevenueAmount() {
        return source.revenueAmount;
    }

    @Override
    public final String getAdUnitId() {
        return source.adUnitId;
    }

    @Override
    public final String getCreativeId() {
        return source.creativeId;
    }

    @Override
    public final String getDspName() {
        return source.dspName;
    }

    @Override
    public final String getNetworkName() {
        return source.networkName;
    }

    @Override
    public final String getNetworkPlacement() {
        return source.networkPlacement;
    }

    @Override
    public final JSONObject getPayload() {
        return source.payload;
    }

    @Override
    public final String getRevenuePrecision() {
        return source.revenuePrecision;
    }

    @Override
    public final String toString() {
        // Prints only the MaxAd, so the values held in source do not appear here.
        return "CustomAdData(maxAd=" + maxAd + ")";
    }
}
