// Stand-in part: what AppLovin MAX's MaxInterstitialAd and MaxRewardedAd share, each call handed to
// the plain full-screen ad engine com.applovin.impl.FullscreenAdImpl.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.FullscreenAdImpl;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

abstract class MaxFullscreenAd {
    final FullscreenAdImpl ad;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.ad = new FullscreenAdImpl(adUnitId, format);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.setRevenueListener(listener);
    }

    public void setExpirationListener(MaxAdExpirationListener listener) {
        ad.setExpirationListener(listener);
    }

    public void setExtraParameter(String key, String value) {
        ad.setExtraParameter(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        ad.setLocalExtraParameter(key, value);
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void loadAd() {
        ad.loadAd();
    }

    /**
     * This stub ignores the customData argument, unlike MAX, which attaches it to the shown ad.
     */
    public void showAd(String placement, String customData, Activity activity) {
        ad.showAd(placement, activity);
    }
}
