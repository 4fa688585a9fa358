// Stand-in for Amazon APS's DTBAdCallback (the APS SDK is not on any registry).
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
