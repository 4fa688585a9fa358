package pellevan.saykit.core;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Routes interstitial load results into the owning AdMobInterstitialLoader.
 */
public final class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdMobInterstitialLoader owner;

    public AdMobInterstitialLoadCallback(AdMobInterstitialLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // The ad is cleared before the failure is reported.
        owner.interstitialAd = null;
        owner.onLoadFailed(loadAdError);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The ad and both listeners are in place before the owner hears of the load.
        owner.interstitialAd = interstitialAd;
        interstitialAd.setOnPaidEventListener(owner::onPaidEvent);
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(owner));
        owner.onLoaded(interstitialAd.getResponseInfo());
    }
}
