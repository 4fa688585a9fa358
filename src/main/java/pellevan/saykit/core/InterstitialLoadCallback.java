/*
 * Feeds interstitial load results from the Google Mobile Ads SDK back into its
 * AdMobInterstitialLoader. A loaded ad is stored, wired to paid-event and full-screen callbacks,
 * and reported via onLoaded; a failure clears the stored ad and passes the error on.
 */
package pellevan.saykit.core;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdMobInterstitialLoader owner;

    public InterstitialLoadCallback(AdMobInterstitialLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        AdMobInterstitialLoader provider = owner;
        // Storing and wiring happen before onLoaded, so code reacting to the load finds the ad
        // ready.
        provider.interstitialAd = ad;
        ad.setOnPaidEventListener(value -> onPaidEvent(provider, value));
        ad.setFullScreenContentCallback(new FullScreenAdCallback(owner));
        owner.onLoaded(ad.getResponseInfo());
    }

    public static final void onPaidEvent(AdMobInterstitialLoader owner, AdValue value) {
        owner.onRevenuePaid(value);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AdMobInterstitialLoader provider = owner;
        provider.interstitialAd = null;
        provider.onLoadFailed(error);
    }
}
