/*
 * Pairs a MaxAd with its MaxAdData and exposes the data through AdInfo2. Every getter,
 * reportRevenue and toJson go to data, and the MaxAd is used only in toString.
 */
package pellevan.saykit.core;

import com.applovin.mediation.MaxAd;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public final class InPlayData implements AdInfo2 {
    public final MaxAdData data;
    public final MaxAd maxAd;

    public InPlayData(MaxAd maxAd, MaxAdData data) {
        this.data = data;
        this.maxAd = maxAd;
    }

    @Override
    public final String getNormalizedNetworkName() {
        return data.getNormalizedNetworkName();
    }

    @Override
    public final String getAdUnitId() {
        return data.adUnitId;
    }

    @Override
    public final MediationType getNetwork() {
        return data.network;
    }

    @Override
    public final String getAdFormat() {
        return data.adFormat;
    }

    @Override
    public final String getNetworkName() {
        return data.networkName;
    }

    @Override
    public final String getNetworkPlacement() {
        return data.networkPlacement;
    }

    @Override
    public final String getCreativeId() {
        return data.creativeId;
    }

    @Override
    public final String getDspName() {
        return data.dspName;
    }

    @Override
    public final Double getRevenueValue() {
        return data.revenueValue;
    }

    @Override
    public final double getRevenueAmount() {
        return data.revenueAmount;
    }

    @Override
    public final String getRevenuePrecision() {
        return data.revenuePrecision;
    }

    @Override
    public final JSONObject getPayload() {
        return data.payload;
    }

    @Override
    public final SdkMarker getRevenueData() {
        return data.getRevenueData();
    }

    @Override
    public final void reportRevenue(double revenue, String revenuePrecision) {
        // Revenue is recorded on the data object alone. This wrapper keeps no other fields, so its
        // getters show whatever data holds afterwards.
        data.reportRevenue(revenue, revenuePrecision);
    }

    @Override
    public final JsonObject toJson(AdRequestParams jsonSerializer) {
        // The argument must be an AdRequestOptions, or the cast throws ClassCastException.
        // AdRequestJson serializes only data, not the MaxAd.
        return AdRequestJson.toJson(data, (AdRequestOptions) jsonSerializer);
    }

    @Override
    public final String toString() {
        // Only the MaxAd is printed, so none of the data fields show up when this object is
        // logged.
        return "InPlayData(maxAd=" + maxAd + ")";
    }
}
