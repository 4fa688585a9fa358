package privobex;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import errors.AdFailure;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.GamAdParams;
import io.bidmachine.ads.networks.gam.GamFullscreenAd;
import io.bidmachine.ads.networks.gam.GamLoadCallback;
import io.bidmachine.ads.networks.gam.GamNetworkRequest;
import io.bidmachine.ads.networks.gam.GamShowCallback;

/**
 * The rewarded counterpart of InterstitialAd2: the GAM rewarded ad is assigned only when loading
 * succeeds, and an earned reward is passed to the show callback.
 */
class GamRewardedAd extends GamFullscreenAd {

    private RewardedAd rewarded;

    GamRewardedAd(GamNetworkRequest request, AdsFormat adsFormat, GamAdParams params) {
        super(request, adsFormat, params);
    }

    @Override
    protected void load(Context context, GamLoadCallback callback) {
        RewardedAd.load(context, getAdUnitId(), AdRequestFactory.create(getCustomTargeting(), getContentUrl()), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                rewarded = rewardedAd;
                markLoaded();
                callback.onAdLoaded(GamRewardedAd.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                callback.onAdLoadFailed(GamRewardedAd.this, new AdFailure(AdFailure.LOAD_FAILED, adError.getCode(), adError.getMessage()));
            }
        });
    }

    @Override
    protected void show(Activity activity, GamShowCallback callback) {
        if (rewarded != null) {
            rewarded.setFullScreenContentCallback(new FullScreenListener(callback));
            rewarded.show(activity, rewardItem -> callback.onAdRewarded());
        } else {
            callback.onAdShowFailed(AdFailure.internal("InternalGAM rewarded object is null or not loaded"));
        }
    }

    @Override
    protected void destroy() {
        if (rewarded != null) {
            rewarded.setFullScreenContentCallback(null);
            rewarded = null;
        }
    }
}
