/*
 * Adapts an AppLovin MaxInterstitialAd to BaseAdLoader2. initAdUnit creates the ad once and
 * registers this loader as its listener. Every other method forwards to that ad and does nothing
 * while it is still null, so listeners, parameters and load requests issued before initAdUnit are
 * silently dropped. adCreated and interstitialAd are the only state.
 */
package pellevan.saykit.core;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MaxInterstitialLoader extends BaseAdLoader2 {
    /**
     * Set together with interstitialAd and reported by isInitialized.
     */
    public boolean adCreated;
    public MaxInterstitialAd interstitialAd;
    public final String logTag = "MaxInterstitialLoader";

    public MaxInterstitialLoader(String adUnitId, ComponentScope host) {
        super(adUnitId, host);
    }

    @Override
    public void applyProperty(String str, Object obj) {
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        if (maxInterstitialAd != null) {
            maxInterstitialAd.setLocalExtraParameter(str, obj);
        }
    }

    @Override
    public String getLogTag() {
        return this.logTag;
    }

    @Override
    public boolean isBusy() {
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        if (maxInterstitialAd != null) {
            // Reports the SDK's isReady flag; it is false before initAdUnit.
            return maxInterstitialAd.isReady();
        }
        return false;
    }

    @Override
    public boolean isInitialized() {
        return this.adCreated;
    }

    @Override
    public void initAdUnit(String str) {
        // A second call, even with another ad unit id, is ignored and keeps the first ad.
        if (adCreated) {
            return;
        }
        MaxInterstitialAd maxInterstitialAd = new MaxInterstitialAd(str);
        maxInterstitialAd.setListener(this);
        interstitialAd = maxInterstitialAd;
        adCreated = true;
    }

    @Override
    public void presentAd(Activity activity, String str) {
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        if (maxInterstitialAd != null) {
            // Passes null as the first argument of showAd and str as the second.
            maxInterstitialAd.showAd(null, str, activity);
        }
    }

    @Override
    public void release() {
        MaxInterstitialAd maxInterstitialAd = this.interstitialAd;
        if (maxInterstitialAd != null) {
            // Asks the SDK to load an ad; before initAdUnit nothing is requested.
            maxInterstitialAd.loadAd();
        }
    }

    @Override
    public void setConfig(String str, String str2) {
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        if (maxInterstitialAd != null) {
            maxInterstitialAd.setExtraParameter(str, str2);
        }
    }

    @Override
    public void setReloadListener(Function2 listener) {
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        if (maxInterstitialAd != null) {
            // The expiration listener gets the expired ad and its replacement and passes both to
            // listener in that order.
            maxInterstitialAd.setExpirationListener((expiredAd, newAd) -> setReloadListener$lambda$1(listener, expiredAd, newAd));
        }
    }

    public static final void setReloadListener$lambda$1(Function2 listener, MaxAd expiredAd, MaxAd newAd) {
        listener.invoke(expiredAd, newAd);
    }

    @Override
    public void setRevenueListener(Function1 listener) {
        MaxInterstitialAd maxInterstitialAd = interstitialAd;
        if (maxInterstitialAd != null) {
            // Each revenue-paid ad reported by the SDK is passed to listener unchanged.
            maxInterstitialAd.setRevenueListener(ad -> setRevenueListener$lambda$0(listener, ad));
        }
    }

    public static final void setRevenueListener$lambda$0(Function1 listener, MaxAd ad) {
        listener.invoke(ad);
    }
}
