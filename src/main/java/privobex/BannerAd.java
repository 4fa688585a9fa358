package privobex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import errors.AdFailure;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.C_2;
import io.bidmachine.ads.networks.gam.E_2;
import io.bidmachine.ads.networks.gam.F_2;
import io.bidmachine.ads.networks.gam.O_2;
import io.bidmachine.ads.networks.gam.j_2;
import io.bidmachine.ads.networks.gam.t_2;

/**
 * Each load creates a new GAM view; H() returns null before loading and after j().
 */
class BannerAd extends F_2 {

    private final AdSize adSize;
    private AdManagerAdView adView;

    BannerAd(j_2 request, AdsFormat adsFormat, t_2 params, AdSize adSize) {
        super(request, adsFormat, params);
        this.adSize = adSize;
    }

    @Override
    public void B(Context context, O_2 callback) {
        adView = new AdManagerAdView(context);
        // Fills the parent, so the container decides the on-screen size.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setAdUnitId(l());
        // The listener and size are set before loadAd so that no early callback is missed.
        adView.setAdListener(new BannerListener(this, callback));
        adView.setAdSize(adSize);
        adView.loadAd(AdRequestFactory.create(n(), o()));
    }

    @Override
    protected View H() {
        return adView;
    }

    @Override
    protected void j() {
        // Destroys the view and drops it; repeat calls do nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private static final class BannerListener extends AdListener {

        private final C_2 ad;
        private final O_2 loadCallback;

        private BannerListener(C_2 ad, O_2 callback) {
            this.ad = ad;
            this.loadCallback = callback;
        }

        @Override
        public void onAdLoaded() {
            // C() runs before the load callback is told about success.
            ad.C();
            loadCallback.b(ad);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            loadCallback.a(ad, new AdFailure(AdFailure.LOAD_FAILED, adError.getCode(), adError.getMessage()));
        }

        /**
         * Opening and closing are not forwarded for banners.
         */
        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClicked() {
            E_2 listener = ad.k();
            // Clicks and impressions are dropped while k() returns null.
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdImpression() {
            E_2 listener = ad.k();
            if (listener != null) {
                listener.b0();
            }
        }

    }
}
