// Stand-in for Amazon APS's DTBAdRequest (the APS SDK is not on any registry): a bid request for one
// slot. A plain bidder: it bids for every slot at once, unless the slot id contains "no-fill", which
// gets no bid.
package com.amazon.device.ads;

import android.content.Context;

public class DTBAdRequest {
    private final DTBAdNetworkInfo networkInfo;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        if (sizes.length == 0 || sizes[0].getSlotUUID().contains("no-fill")) {
            callback.onFailure(new AdError(AdError.NO_FILL, "No bid for the slot"));
            return;
        }
        DTBAdSize size = sizes[0];
        callback.onSuccess(new DTBAdResponse(size, "https://aps.example/impression/" + size.getSlotUUID()));
    }
}
