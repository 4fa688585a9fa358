package pellevan.saykit.core;

import com.google.gson.JsonObject;

/**
 * The data of one loaded banner ad (NativeAdBanner.getAd).
 */
public interface AdData extends AdInfo2 {
   /**
    * The ad with every request parameter at its default, as in a banner's text.
    */
   static JsonObject toJson(AdData ad) {
      return AdInfo2.toJson(ad);
   }
}
