/*
 * Wraps an AdMob ResponseInfo as an ad revenue record for the RiskAdData interface. The
 * constructor reads the precision and "ad_value" from the response extras, the adapter's source
 * instance name and the response id, and converts the value to USD through the optional
 * PriceEstimate. reportRevenue can later overwrite the raw amount, the USD value and the
 * precision, using the same converter keyed by networkName. The getters only return these fields,
 * and toJson delegates to AdRequestJson.
 */
package pellevan.saykit.core;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public final class AdmobAdData implements RiskAdData {
   public final MediationType network;
   public final String instanceId;
   public final String creativeId;
   public final String networkName;
   public final String networkPlacement;
   public double revenue;
   public Double revenueUsd;
   public String revenuePrecision;
   public final String adUnitId;
   public final ResponseInfo responseInfo;
   public final PriceEstimate converter;

   @Override
   public SdkMarker getRevenueData() {
      return null;
   }

   @Override
   public JsonObject toJson(AdRequestParams context) {
      // The context must be an AdRequestOptions, or the cast throws ClassCastException.
      return AdRequestJson.toJson(this, (AdRequestOptions) context);
   }

   @Override
   public void reportRevenue(double amount, String precision) {
      this.revenue = amount;
      PriceEstimate estimate = this.converter;
      // With no converter, revenueUsd becomes null even when an amount is reported.
      this.revenueUsd = estimate != null ? estimate.resolvePrice(amount, this.networkName) : null;
      this.revenuePrecision = precision;
   }

   public AdmobAdData(ResponseInfo response, AdInstanceInfo instance, String adUnitId, PriceEstimate converter) {
      String value;
      AdapterResponseInfo adapterInfo;
      // This labelled block resolves the network name. The break keeps a non-null adapter instance
      // name, and every other path falls through to the empty string.
      resolveName: {
         this.responseInfo = response;
         this.adUnitId = adUnitId;
         this.converter = converter;
         // A missing precision extra is stored as "" rather than null.
         value = response.getResponseExtras().getString("ad_value_precision");
         if (value == null) {
            value = "";
         }

         this.revenuePrecision = value;
         this.instanceId = instance.instanceId;
         adapterInfo = response.getLoadedAdapterResponseInfo();
         if (adapterInfo != null) {
            value = adapterInfo.getAdSourceInstanceName();
            if (value != null) {
               break resolveName;
            }
         }

         value = "";
      }

      this.networkName = value;
      this.networkPlacement = "";
      value = response.getResponseId();
      String responseId = value;
      if (value == null) {
         responseId = "";
      }

      this.creativeId = responseId;
      this.network = MediationType.Admob;
      // Bundle.getDouble returns 0.0 when the key is absent, so revenue is 0.0 rather than
      // missing.
      double adValue = response.getResponseExtras().getDouble("ad_value");
      this.revenue = adValue;
      // networkName is assigned above and feeds the conversion, so it must stay ahead of this
      // step.
      PriceEstimate estimate = this.converter;
      Double usd;
      if (estimate != null) {
         usd = estimate.resolvePrice(adValue, this.networkName);
      } else {
         usd = null;
      }

      this.revenueUsd = usd;
   }

   @Override
   public MediationType getNetwork() {
      return this.network;
   }

   @Override
   public String getAdFormat() {
      // The instance id from AdInstanceInfo is what is returned as the ad format.
      return this.instanceId;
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
   public String getAdUnitId() {
      return this.adUnitId;
   }

   @Override
   public String getCreativeId() {
      return this.creativeId;
   }

   @Override
   public Double getRevenueValue() {
      return this.revenueUsd;
   }

   @Override
   public double getRevenueAmount() {
      return this.revenue;
   }

   @Override
   public String getRevenuePrecision() {
      return this.revenuePrecision;
   }

   @Override
   public String getDspName() {
      return null;
   }

   @Override
   public JSONObject getPayload() {
      return null;
   }

   @Override
   public String toString() {
      return "AdmobAdData(response=" + this.responseInfo + ")";
   }
}
