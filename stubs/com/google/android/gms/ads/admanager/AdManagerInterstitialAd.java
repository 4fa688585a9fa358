// Stand-in for Google Mobile Ads AdManagerInterstitialAd (not on any registry): a plain
// interstitial. A load delivers an ad at once (an ad unit id containing "no-fill" gets no ad); show
// reports shown and the impression, then closed as if the user closed it; an ad shows only once.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        if (adUnitId.contains("no-fill")) {
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
        } else {
            callback.onAdLoaded(new Loaded());
        }
    }

    private static final class Loaded extends AdManagerInterstitialAd {
        private FullScreenContentCallback callback;
        private boolean shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            FullScreenContentCallback events = callback != null ? callback : new FullScreenContentCallback() {
            };
            if (shown) {
                events.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                return;
            }
            shown = true;
            events.onAdShowedFullScreenContent();
            events.onAdImpression();
            events.onAdDismissedFullScreenContent();
        }
    }
}
