/*
 * Adapts an AppLovin MAX MaxAd to AdInfo2. The constructor copies the ad's identifiers, format
 * label and revenue, and converts its waterfall into a PendingBatch of WaterfallNetworkResponse
 * entries. A network response is kept only when its load state maps to case 1 (recorded as loaded)
 * or case 2 (recorded as not loaded). toNetworkResponse flattens credentials through toMap.
 * Revenue is the only changing part: reportRevenue replaces the amount and precision and
 * recomputes the estimated value through the optional PriceEstimate. toJson hands the object to
 * AdRequestJson.
 */
package pellevan.saykit.core;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class MaxAdData implements AdInfo2 {
    public final String adFormat;
    public final String adUnitId;
    public final MaxAd ad;
    public final String creativeId;
    public final String dspName;
    public final String networkName;
    public final String networkPlacement;
    /**
     * This field is mutable, as are revenueValue and revenuePrecision, so that reportRevenue can
     * overwrite the figures taken from the MaxAd.
     */
    public double revenueAmount;
    /**
     * Null whenever no PriceEstimate was supplied. Otherwise it holds resolvePrice applied to the
     * current amount and the network name.
     */
    public Double revenueValue;
    /**
     * Set to MediationType.Max in the constructor and never changed.
     */
    public final MediationType network;
    public final JSONObject payload;
    public final PendingBatch waterfall;
    public final PriceEstimate priceEstimate;
    public String revenuePrecision;

    public MaxAdData(MaxAd maxAd, PriceEstimate priceEstimate, String fallbackAdUnitId) {
        this.ad = maxAd;
        this.priceEstimate = priceEstimate;
        this.revenuePrecision = maxAd.getRevenuePrecision();
        String maxAdUnitId = maxAd.getAdUnitId();
        // Falls back to the caller's id and then to an empty string, so adUnitId is never null.
        this.adUnitId = maxAdUnitId != null ? maxAdUnitId : (fallbackAdUnitId != null ? fallbackAdUnitId : "");
        this.adFormat = maxAd.getFormat().getLabel();
        this.networkName = maxAd.getNetworkName();
        this.networkPlacement = maxAd.getNetworkPlacement();
        this.creativeId = maxAd.getCreativeId();
        this.dspName = maxAd.getDspName();
        MaxAdWaterfallInfo waterfallInfo = maxAd.getWaterfall();
        // waterfall stays null when the ad has no waterfall info. A null response list still gives
        // a batch, built with CollectionsKt.emptyList().
        PendingBatch pendingBatch = null;
        if (waterfallInfo != null) {
            long latency = DurationKt.toDuration(waterfallInfo.getLatencyMillis(), DurationUnit.MILLISECONDS);
            List<MaxNetworkResponseInfo> networkResponseInfoList = waterfallInfo.getNetworkResponses();
            List infoList;
            if (networkResponseInfoList != null) {
                infoList = new ArrayList();
                for (MaxNetworkResponseInfo info : networkResponseInfoList) {
                    WaterfallNetworkResponse mapped;
                    MaxNetworkResponseInfo.AdLoadState adLoad = info.getAdLoadState();
                    // A null load state gets -1 and falls to the default branch, so it is dropped
                    // like any state not in the switch table.
                    int which = adLoad == null ? -1 : WhenMappings.$SwitchMap$com$applovin$mediation$MaxNetworkResponseInfo$AdLoadState[adLoad.ordinal()];
                    switch (which) {
                        case 1:
                            mapped = MaxAdData.toNetworkResponse(info, true);
                            break;
                        case 2:
                            mapped = MaxAdData.toNetworkResponse(info, false);
                            break;
                        default:
                            mapped = null;
                            break;
                    }
                    // Unmapped responses are skipped, so the list can be shorter than the SDK's.
                    // For example, three responses with one unmapped state give two entries.
                    if (mapped != null) infoList.add(mapped);
                }
            } else {
                infoList = CollectionsKt.emptyList();
            }
            pendingBatch = new PendingBatch(latency, infoList);
        }
        this.waterfall = pendingBatch;
        Object ad = maxAd;
        // payload is set only for instances of com.applovin.impl.MediatedAd; any other MaxAd gives null.
        if (!(ad instanceof com.applovin.impl.MediatedAd)) ad = null;
        com.applovin.impl.MediatedAd adAsR2 = (com.applovin.impl.MediatedAd) ad;
        this.payload = adAsR2 != null ? adAsR2.getFullResponse() : null;
        this.network = MediationType.Max;
        double amount = maxAd.getRevenue();
        this.revenueAmount = amount;
        // This line relies on networkName having been assigned above, because resolvePrice takes
        // both the revenue amount and the network name.
        this.revenueValue = priceEstimate != null ? priceEstimate.resolvePrice(amount, this.networkName) : null;
    }

    /**
     * Builds one waterfall entry, taking loaded from the caller's state mapping. The error code is
     * 0 when there is no MaxError. Extras are null without credentials, and the network name is
     * null without mediated network info.
     */
    public static WaterfallNetworkResponse toNetworkResponse(MaxNetworkResponseInfo maxNetworkResponseInfo, boolean loaded) {
        Map extras;
        boolean isBidding = maxNetworkResponseInfo.isBidding();
        long latency = DurationKt.toDuration(maxNetworkResponseInfo.getLatencyMillis(), DurationUnit.MILLISECONDS);
        MaxError error = maxNetworkResponseInfo.getError();
        int code = error != null ? error.getCode() : 0;
        Bundle credentials = maxNetworkResponseInfo.getCredentials();
        if (credentials != null) {
            extras = toMap(credentials);
        } else {
            extras = null;
        }
        MaxMediatedNetworkInfo mediatedNetwork = maxNetworkResponseInfo.getMediatedNetwork();
        String networkName = mediatedNetwork != null ? mediatedNetwork.getName() : null;
        return new WaterfallNetworkResponse(isBidding, loaded, latency, code, extras, networkName);
    }

    /**
     * Converts a Bundle to a map, recursing into nested Bundles. Other values, including arrays,
     * are stored as they are, and the result is MapsKt.build of the built map.
     */
    public static Map toMap(Bundle bundle) {
        Map result = MapsKt.createMapBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                value = toMap((Bundle) value);
            }
            result.put(key, value);
        }
        return MapsKt.build(result);
    }

    @Override
    public SdkMarker getRevenueData() {
        return this.waterfall;
    }

    @Override
    public JsonObject toJson(AdRequestParams options) {
        return AdRequestJson.toJson(this, (AdRequestOptions) options);
    }

    @Override
    public MediationType getNetwork() {
        return this.network;
    }

    @Override
    public String getAdFormat() {
        return this.adFormat;
    }

    @Override
    public Double getRevenueValue() {
        return this.revenueValue;
    }

    @Override
    public double getRevenueAmount() {
        return this.revenueAmount;
    }

    @Override
    public String getAdUnitId() {
        return this.adUnitId;
    }

    @Override
    public String getCreativeId() {
        return this.creativeId;
    }

    @Override
    public String getDspName() {
        return this.dspName;
    }

    @Override
    public String getNetworkName() {
        return this.networkName;
    }

    @Override
    public String getNetworkPlacement() {
        return this.networkPlacement;
    }

    @Override
    public JSONObject getPayload() {
        return this.payload;
    }

    @Override
    public String getRevenuePrecision() {
        return this.revenuePrecision;
    }

    @Override
    public void reportRevenue(double revenue, String precision) {
        this.revenueAmount = revenue;
        this.revenueValue = this.priceEstimate != null ? this.priceEstimate.resolvePrice(revenue, this.networkName) : null;
        this.revenuePrecision = precision;
    }

    @Override
    public String toString() {
        return "MaxAdData(ad=" + this.ad + ")";
    }
}
