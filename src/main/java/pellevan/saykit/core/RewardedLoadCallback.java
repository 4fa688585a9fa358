/*
 * Receives Google Mobile Ads rewarded-ad load results on behalf of an AdMobRewardedLoader. On
 * failure it clears the loader's ad before reporting the error. On success it stores the ad,
 * attaches a paid-event listener and a FullScreenCallback, and then reports the ad's response info
 * to the loader.
 */
package pellevan.saykit.core;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AdMobRewardedLoader owner;

    /**
     * Static bridge that the paid-event lambda uses to forward each AdValue to the loader.
     */
    public static final void reportPaidEvent(AdMobRewardedLoader adMobRewardedLoader, AdValue adValue) {
        adMobRewardedLoader.onPaidEvent(adValue);
    }

    public RewardedLoadCallback(AdMobRewardedLoader adMobRewardedLoader) {
        super();
        this.owner = adMobRewardedLoader;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdMobRewardedLoader adMobRewardedLoader = this.owner;
        // Clearing the ad first means the loader holds no earlier ad when onLoadFailed runs.
        adMobRewardedLoader.rewardedAd = null;
        adMobRewardedLoader.onLoadFailed(loadAdError);
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        AdMobRewardedLoader adMobRewardedLoader = this.owner;
        adMobRewardedLoader.rewardedAd = rewardedAd;
        // Both listeners are attached before onLoaded is called, so paid events and fullscreen
        // callbacks are already wired when the loader reacts to the load.
        rewardedAd.setOnPaidEventListener(value -> reportPaidEvent(adMobRewardedLoader, value));

        rewardedAd.setFullScreenContentCallback(new FullScreenCallback(this.owner));
        this.owner.onLoaded(rewardedAd.getResponseInfo());
    }
}
