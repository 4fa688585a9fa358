package pellevan.saykit.core;

import com.google.gson.JsonObject;
import java.util.Locale;

import org.json.JSONObject;

public interface AdInfo2 {
   /**
    * Serializes the ad with every request parameter left at its default.
    */
   static JsonObject toJson(AdInfo2 adInfo) {
      // All parameters left at their defaults, as flagged by the trailing bit mask
      return adInfo.toJson(new AdRequestOptions());
   }

   /**
    * The ad alone, every request parameter at its default (the payload of an ad event's log line).
    */
   static JsonObject toDefaultJson(AdInfo2 adInfo) {
      return toJson(adInfo);
   }

   /**
    * Locale.ROOT keeps the result the same whatever the device language, e.g. under a Turkish
    * locale.
    */
   default String getNormalizedNetworkName() {
      String name = this.getNetworkName().toLowerCase(Locale.ROOT);
      return name;
   }

   /**
    * The mediation the ad came from, as the network (ProductMatcher's name).
    */
   default MediationType getMediationType() {
      return getNetwork();
   }

   /**
    * The network's name (ProductMatcher's name).
    */
   default String getName() {
      return getNetworkName();
   }

   /**
    * When the ad was requested (AdInfoComparator orders ads by it); no ad data keeps a request time
    * yet, so null, and such ads compare equal.
    */
   default Long getRequestTime() {
      return null;
   }

   SdkMarker getRevenueData();

   JSONObject getPayload();

   MediationType getNetwork();

   String getAdUnitId();

   String getAdFormat();

   String getCreativeId();

   String getNetworkName();

   String getNetworkPlacement();

   String getRevenuePrecision();

   String getDspName();

   Double getRevenueValue();

   double getRevenueAmount();

   /**
    * Takes a value and a label for the revenue being reported.
    */
   void reportRevenue(double value, String label);

   JsonObject toJson(AdRequestParams params);
}
