package pellevan.saykit.core;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialProvider owner;

    public InterstitialLoadCallback(InterstitialProvider owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        InterstitialProvider provider = owner;
        // The ad is stored on the provider before listeners are attached and before onLoaded runs,
        // so the provider already holds it when notified.
        provider.ad = ad;
        // Paid events go to the provider captured here, not to a later owner.
        ad.setOnPaidEventListener(value -> onPaidEvent(provider, value));
        ad.setFullScreenContentCallback(new FullScreenAdCallback(owner));
        owner.onLoaded(ad.getResponseInfo());
    }

    public static final void onPaidEvent(InterstitialProvider owner, AdValue value) {
        owner.onRevenuePaid(value);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        InterstitialProvider provider = owner;
        // A failed load clears any previously stored ad before the failure is reported.
        provider.ad = null;
        provider.onLoadFailed(error);
    }
}
