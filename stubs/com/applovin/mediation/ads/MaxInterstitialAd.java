// Stand-in for AppLovin MAX's MaxInterstitialAd (the SDK version whose API the code calls is not
// served): a plain interstitial, see com.applovin.impl.FullscreenAdImpl.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.impl.FullscreenAdImpl;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final FullscreenAdImpl ad;

    public MaxInterstitialAd(String adUnitId) {
        this.ad = new FullscreenAdImpl(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        ad.setListener(listener);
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

    public void showAd(String placement, String customData, Activity activity) {
        ad.showAd(placement);
    }
}
