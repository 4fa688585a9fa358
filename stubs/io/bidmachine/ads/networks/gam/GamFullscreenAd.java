// Stand-in for the ad SDK's GAM full-screen ad base (not on any registry): after a load the
// mediation shows the ad over an activity.
package io.bidmachine.ads.networks.gam;

import android.app.Activity;

import io.bidmachine.AdsFormat;

public abstract class GamFullscreenAd extends GamAd {

    protected GamFullscreenAd(GamNetworkRequest request, AdsFormat adsFormat, GamAdParams params) {
        super(request, adsFormat, params);
    }

    protected abstract void show(Activity activity, GamShowCallback callback);
}
