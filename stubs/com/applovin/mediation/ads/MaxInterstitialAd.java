// Stand-in for AppLovin MAX's MaxInterstitialAd (the SDK version whose API the code calls is not
// served): a plain interstitial, see com.applovin.impl.FullscreenAdImpl.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        ad.setListener(listener);
    }
}
