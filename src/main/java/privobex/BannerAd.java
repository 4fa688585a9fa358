/*
 * Loads Google Ad Manager banners for the GAM network adapter. load() builds an AdManagerAdView
 * with the requested AdSize, attaches a BannerListener and starts the request; the listener turns
 * GAM events into load-callback results and ad-listener calls. destroy() releases the view.
 */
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
import io.bidmachine.ads.networks.gam.GamAd;
import io.bidmachine.ads.networks.gam.GamAdListener;
import io.bidmachine.ads.networks.gam.GamBannerAd;
import io.bidmachine.ads.networks.gam.GamLoadCallback;
import io.bidmachine.ads.networks.gam.GamNetworkRequest;
import io.bidmachine.ads.networks.gam.GamAdParams;

/**
 * Each load creates a new GAM view; getAdView() returns null before loading and after destroy().
 */
class BannerAd extends GamBannerAd {

    /**
     * Fixed at construction; GamNetworkAdapter passes BANNER, MEDIUM_RECTANGLE or LEADERBOARD
     * depending on the format.
     */
    private final AdSize adSize;
    private AdManagerAdView adView;

    BannerAd(GamNetworkRequest request, AdsFormat adsFormat, GamAdParams params, AdSize adSize) {
        super(request, adsFormat, params);
        this.adSize = adSize;
    }

    @Override
    public void load(Context context, GamLoadCallback callback) {
        adView = new AdManagerAdView(context);
        // The view fills its parent in both directions; the banner's own size comes from setAdSize
        // below.
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.setAdUnitId(getAdUnitId());
        adView.setAdListener(new BannerListener(this, callback));
        adView.setAdSize(adSize);
        // The unit id and size are set first because AdManagerAdView needs them before loadAd; the
        // request carries this ad's custom targeting and content URL.
        adView.loadAd(AdRequestFactory.create(getCustomTargeting(), getContentUrl()));
    }

    @Override
    protected View getAdView() {
        return adView;
    }

    @Override
    protected void destroy() {
        // The null check makes repeated destroy() calls, or a destroy before load, do nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Static, so it holds no hidden reference to BannerAd; it reaches the ad only through the
     * GamAd passed in.
     */
    private static final class BannerListener extends AdListener {

        private final GamAd ad;
        private final GamLoadCallback loadCallback;

        private BannerListener(GamAd ad, GamLoadCallback callback) {
            this.ad = ad;
            this.loadCallback = callback;
        }

        @Override
        public void onAdLoaded() {
            // markLoaded() runs before the load callback is told about success.
            ad.markLoaded();
            loadCallback.onAdLoaded(ad);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // GAM's error code and message are copied into an AdFailure tagged LOAD_FAILED.
            loadCallback.onAdLoadFailed(ad, new AdFailure(AdFailure.LOAD_FAILED, adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClicked() {
            GamAdListener listener = ad.getListener();
            // Clicks and impressions are dropped while getListener() returns null.
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdImpression() {
            GamAdListener listener = ad.getListener();
            if (listener != null) {
                // A GAM impression is reported to the ad listener as onAdShown.
                listener.onAdShown();
            }
        }

    }
}
