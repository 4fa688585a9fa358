/*
 * Builds two ad request records from an AdInfo. AdRequestInfo holds the lowercased network name,
 * the CPM in hundred-thousandths and a unit-type label. AdRequestOptions holds fetch, floor,
 * multi-ad and event data. Both read the CPM through AdRequestJson.effectiveCpm, but only the
 * options apply the network config's CPM coefficient.
 */
package pellevan.saykit.core;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import kotlin.NoWhenBranchMatchedException;
import kotlin.math.MathKt;

public abstract class AdRequestMapper {
   public static final AdRequestInfo createAdRequest(AdInfo adInfo) {
      SuffixedName unitType = adInfo.adUnitType;

      String type;
      // Picks the label by the runtime class of the ad unit type. Any other SuffixedName subclass
      // ends in NoWhenBranchMatchedException, so a new unit type needs a branch here.
      if (unitType instanceof DefaultIndex) {
         type = "base";
      } else if (unitType instanceof PostBiddingType) {
         type = "post";
      } else if (unitType instanceof PreBiddingType) {
         type = "pre";
      } else if (unitType instanceof FloorType) {
         // Floor units carry their position, e.g. floorIndex 2 gives "floor_2".
         type = (new StringBuilder()).append("floor_").append(adInfo.floorIndex).toString();
      } else {
         if (!(unitType instanceof LiteFormat)) {
            throw new NoWhenBranchMatchedException();
         }

         type = "lite";
      }

      String name = adInfo.ad.getNetworkName();
      Locale locale = Locale.ROOT;
      // Locale.ROOT keeps the lowercasing independent of the device language, so the same network
      // always yields the same name.
      String networkName = name.toLowerCase(locale);
      networkName = Objects.requireNonNull(networkName);
      // The CPM is scaled by 100000 before MathKt.roundToLong, e.g. 1.5 becomes 150000.0.
      Long paidMicrosInt = MathKt.roundToLong(AdRequestJson.effectiveCpm(adInfo.ad) * 100000);
      return new AdRequestInfo(networkName, paidMicrosInt, type, adInfo.ad.getRevenueData(), adInfo.floor,
              adInfo.floorCoefficient);
   }

   /**
    * The impression flag passed on is true only when config is non-null and its
    * findImpressionType() is ComparisonMode.Always. The three multi-ad fields are null when the ad
    * has no multiAdInfo.
    */
   public static final AdRequestParams createAdRequestWithFloor(
           AdInfo adInfo,
           AdFullscreenNetworkConfig config,
           boolean voteRequired,
           boolean usingPreBiddingLoad,
           boolean preBiddingLoadOnly,
           boolean v3AutoStartOrEnd,
           List v3events,
           List events,
           PurchaseSortMode fPurchaseSortMode,
           Integer purch,
           Integer purchaseInstanceId,
           Integer appOpenAdId,
           Integer splashTrackKeySEParams,
           boolean appReadyFired,
           boolean isFreeNetwork) {
      double configCpm = AdRequestJson.effectiveCpm(adInfo.ad);
      Number cpmCoef = null;
      if (config != null) {
         cpmCoef = config.getCpmCoefficient();
      }

      if (cpmCoef != null) {
         // The coefficient is applied as a float, e.g. CPM 2.0 with coefficient 1.5 gives 3.0.
         configCpm *= cpmCoef.floatValue();
      }

      // Micros are only sent when a coefficient other than 1 was applied
      Number appliedCoef = config != null ? config.getCpmCoefficient() : null;
      Long paidMicros;
      // A null coefficient or one of exactly 1.0 leaves paidMicros null; otherwise the scaled CPM
      // becomes micros, so 3.0 gives 300000.
      if (appliedCoef != null && appliedCoef.floatValue() != 1.0F) {
         paidMicros = MathKt.roundToLong(configCpm * 100000);
      } else {
         paidMicros = null;
      }

      // The last argument is the bit mask of parameters left at their defaults
      return new AdRequestOptions(preBiddingLoadOnly, v3AutoStartOrEnd, adInfo.fetchId, adInfo.floor, adInfo.payload, adInfo.floorIndex, null, v3events, null, adInfo.adUnitType,
              adInfo.floorCoefficient, adInfo.postBidNetworkCoefficient, paidMicros,
                (config != null ? config.findImpressionType() : null) == ComparisonMode.Always,
              voteRequired, events, fPurchaseSortMode, purch, purchaseInstanceId, appOpenAdId, splashTrackKeySEParams, usingPreBiddingLoad, adInfo.multiAdInfo != null ? adInfo.multiAdInfo.indexInGroup : null, adInfo.multiAdInfo != null ? adInfo.multiAdInfo.totalCpm : null, adInfo.multiAdInfo != null ? adInfo.multiAdInfo.groupTypes : null, appReadyFired, null, isFreeNetwork, null);
   }
}
