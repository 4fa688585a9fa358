// Stand-in for Google Mobile Ads RewardedAd (not on any registry): a plain rewarded ad. A load
// delivers an ad at once (an ad unit id containing "no-fill" gets no ad); show reports shown and the
// impression, pays the impression's revenue to the paid-event listener, rewards the user, then
// reports closed; an ad shows only once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.FullscreenShow;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class RewardedAd {

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, RewardedAdLoadCallback callback) {
        load(context, adUnitId, (AdRequest) request, callback);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        if (adUnitId.contains("no-fill")) {
            callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
        } else {
            callback.onAdLoaded(new Loaded());
        }
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract ResponseInfo getResponseInfo();

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    private static final class Loaded extends RewardedAd {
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
        public void show(Activity activity, OnUserEarnedRewardListener listener) {
            show.show(() -> listener.onUserEarnedReward(new RewardItem() {
            }));
        }
    }
}
