/*
 * Loads and shows a GAM interstitial. load() requests it through AdManagerInterstitialAd.load with
 * targeting from AdRequestFactory; on success the nested LoadCallback stores the ad in the owner
 * and reports it, so show() works only after a successful load. show() attaches a
 * FullScreenListener before displaying, and destroy() detaches it and drops the ad.
 */
package privobex;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import errors.AdFailure;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.GamShowCallback;
import io.bidmachine.ads.networks.gam.GamFullscreenAd;
import io.bidmachine.ads.networks.gam.GamLoadCallback;
import io.bidmachine.ads.networks.gam.GamNetworkRequest;
import io.bidmachine.ads.networks.gam.GamAdParams;

class InterstitialAd2 extends GamFullscreenAd {

    /**
     * Null until a load succeeds and again after destroy(); show() checks it.
     */
    private AdManagerInterstitialAd interstitial;

    InterstitialAd2(GamNetworkRequest request, AdsFormat adsFormat, GamAdParams params) {
        super(request, adsFormat, params);
    }

    @Override
    protected void load(Context context, GamLoadCallback callback) {
        AdManagerInterstitialAd.load(context, getAdUnitId(), AdRequestFactory.create(getCustomTargeting(), getContentUrl()), new LoadCallback(this, callback));
    }

    @Override
    protected void show(Activity activity, GamShowCallback callback) {
        // Showing before a successful load, or after destroy(), reports a failure instead of throwing.
        if (interstitial != null) {
            // The content callback is set before show(activity) so no show event is missed; each
            // show gets a fresh FullScreenListener bound to that call's callback.
            interstitial.setFullScreenContentCallback(new FullScreenListener(callback));
            interstitial.show(activity);
        } else {
            callback.onAdShowFailed(AdFailure.internal("InternalGAM interstitial object is null or not loaded"));
        }
    }

    @Override
    protected void destroy() {
        if (interstitial != null) {
            // Clearing the content callback first stops later GAM events from reaching the old
            // show callback.
            interstitial.setFullScreenContentCallback(null);
            interstitial = null;
        }
    }

    private static final class LoadCallback extends AdManagerInterstitialAdLoadCallback {

        private final InterstitialAd2 owner;
        private final GamLoadCallback callback;

        public LoadCallback(InterstitialAd2 owner, GamLoadCallback callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
            // The ad is stored before markLoaded() and onAdLoaded(), so the owner already holds it when they run.
            owner.interstitial = interstitialAd;
            owner.markLoaded();
            callback.onAdLoaded(owner);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // On failure the stored interstitial is left as it was; the error is wrapped as
            // LOAD_FAILED.
            callback.onAdLoadFailed(owner, new AdFailure(AdFailure.LOAD_FAILED, adError.getCode(), adError.getMessage()));
        }
    }
}
