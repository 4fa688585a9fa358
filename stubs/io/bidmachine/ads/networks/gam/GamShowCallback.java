// Stand-in for the ad SDK's GAM full-screen show callback (not on any registry).
package io.bidmachine.ads.networks.gam;

import errors.AdFailure;

public interface GamShowCallback extends GamAdListener {
    void onAdFinished();

    void onAdRewarded();

    void onAdClosed();

    void onAdShowFailed(AdFailure failure);
}
