// Stand-in for Google Mobile Ads InterstitialAd (not on any registry): a loaded interstitial. A load
// delivers an ad at once (an ad unit id containing "no-fill" gets no ad); its show runs as
// com.google.android.gms.ads.FullscreenShow says.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullscreenShow;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (adUnitId.contains("no-fill")) {
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
        } else {
            callback.onAdLoaded(new Loaded());
        }
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }

    private static final class Loaded extends InterstitialAd {
        private final FullscreenShow show = new FullscreenShow();

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            show.setFullScreenContentCallback(callback);
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            show.setOnPaidEventListener(listener);
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return show.getResponseInfo();
        }

        @Override
        public void show(Activity activity) {
            show.show(null);
        }
    }
}
