// Stand-in for the ad SDK's GAM banner base (not on any registry): after a load the mediation puts
// the ad's view on screen.
package io.bidmachine.ads.networks.gam;

import android.view.View;

import io.bidmachine.AdsFormat;

public abstract class GamBannerAd extends GamAd {

    protected GamBannerAd(GamNetworkRequest request, AdsFormat adsFormat, GamAdParams params) {
        super(request, adsFormat, params);
    }

    protected abstract View getAdView();
}
