// Stand-in for Google Mobile Ads InterstitialAd (not on any registry): a loaded interstitial. A load
// delivers an ad after a moment, on the main thread (an ad unit id containing "no-fill" gets no
// ad); its show runs as com.google.android.gms.ads.FullscreenShow says.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullscreenShow;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd extends FullscreenShow {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        FullscreenShow.answerLoad(() -> {
            if (adUnitId.contains("no-fill")) {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            } else {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    protected InterstitialAd() {
    }

    public void show(Activity activity) {
        present(null);
    }
}
