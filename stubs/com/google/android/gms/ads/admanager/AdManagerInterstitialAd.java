// Stand-in for Google Mobile Ads AdManagerInterstitialAd (not on any registry): a plain
// interstitial of Ad Manager. A load delivers an ad at once (an ad unit id containing "no-fill" gets
// no ad); its show runs as com.google.android.gms.ads.FullscreenShow says.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdManagerInterstitialAd extends InterstitialAd {

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        if (adUnitId.contains("no-fill")) {
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
        } else {
            callback.onAdLoaded(new AdManagerInterstitialAd());
        }
    }
}
