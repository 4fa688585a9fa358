/*
 * Holds one DTBAdResponse from the Amazon ads library as an immutable SdkMarker2.
 */
package pellevan.saykit.core;

import com.amazon.device.ads.DTBAdResponse;

public final class BidResponse implements SdkMarker2 {
   public final DTBAdResponse response;

   public BidResponse(DTBAdResponse response) {
      this.response = response;
   }
}
