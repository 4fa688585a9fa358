// Stand-in for the ad SDK's GAM load callback (not on any registry).
package io.bidmachine.ads.networks.gam;

import errors.AdFailure;

public interface GamLoadCallback {
    void onAdLoaded(GamAd ad);

    void onAdLoadFailed(GamAd ad, AdFailure failure);
}
