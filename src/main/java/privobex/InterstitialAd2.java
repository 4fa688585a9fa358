package privobex;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import errors.AdFailure;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.J_2;
import io.bidmachine.ads.networks.gam.K_2;
import io.bidmachine.ads.networks.gam.O_2;
import io.bidmachine.ads.networks.gam.j_2;
import io.bidmachine.ads.networks.gam.t_2;

/**
 * The GAM interstitial is assigned only when loading succeeds; until then it stays null.
 */
class InterstitialAd2 extends K_2 {

    private AdManagerInterstitialAd interstitial;

    InterstitialAd2(j_2 request, AdsFormat adsFormat, t_2 params) {
        super(request, adsFormat, params);
    }

    @Override
    protected void B(Context context, O_2 callback) {
        // Loading is asynchronous; the result arrives in LoadCallback.
        AdManagerInterstitialAd.load(context, l(), AdRequestFactory.create(n(), o()), new LoadCallback(this, callback));
    }

    @Override
    protected void K(Activity activity, J_2 callback) {
        // Showing before a successful load, or after j(), reports a failure instead of throwing.
        if (interstitial != null) {
            // The callback is attached before show() so that the first events reach it.
            interstitial.setFullScreenContentCallback(new FullScreenListener(callback));
            interstitial.show(activity);
        } else {
            callback.d0(AdFailure.internal("InternalGAM interstitial object is null or not loaded"));
        }
    }

    @Override
    protected void j() {
        if (interstitial != null) {
            // Detaches the callback so later GAM events do not reach a released listener.
            interstitial.setFullScreenContentCallback(null);
            interstitial = null;
        }
    }

    private static final class LoadCallback extends AdManagerInterstitialAdLoadCallback {

        private final InterstitialAd2 owner;
        private final O_2 callback;

        public LoadCallback(InterstitialAd2 owner, O_2 callback) {
            this.owner = owner;
            this.callback = callback;
        }

        @Override
        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
            // The ad is stored before C() and b(), so the owner already holds it when they run.
            owner.interstitial = interstitialAd;
            owner.C();
            callback.b(owner);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // A failed load leaves the interstitial null, so a later show reports failure.
            callback.a(owner, new AdFailure(AdFailure.LOAD_FAILED, adError.getCode(), adError.getMessage()));
        }
    }
}
