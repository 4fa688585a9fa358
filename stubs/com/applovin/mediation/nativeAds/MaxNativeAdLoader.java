// Stand-in for AppLovin MAX's MaxNativeAdLoader (the SDK version whose API the code calls is not
// served): a plain native ad network. A load fills the given view with a native ad after a moment (an ad unit id
// containing "no-fill" gets error 204 "No Fill"), reported on the main thread as the SDK does; the ad
// pays its impression's revenue when its view has been on screen for a second, and a tap on the view is a click.
package com.applovin.mediation.nativeAds;

import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.MediatedAd;
import com.applovin.impl.MediatedError;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxErrorCode;

import java.util.HashMap;
import java.util.Map;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String customData;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void loadAd(MaxNativeAdView view) {
        main.postDelayed(() -> {
            MaxNativeAdListener listener = this.listener;
            if (listener == null) return;
            if (adUnitId.contains("no-fill")) {
                listener.onNativeAdLoadFailed(adUnitId, new MediatedError(MaxErrorCode.NO_FILL, "No Fill"));
                return;
            }
            MaxNativeAd nativeAd = new MaxNativeAd("Stand-in ad", "A native ad of the stand-in network", "Stand-in", "Open", 1.91f);
            MediatedAd ad = new MediatedAd(MaxAdFormat.NATIVE, adUnitId, 0L, nativeAd);
            view.render(nativeAd);
            boolean[] paid = {false};
            view.onShown = () -> main.postDelayed(() -> {
                if (!paid[0] && revenueListener != null && view.isAttachedToWindow()) {
                    paid[0] = true;
                    revenueListener.onAdRevenuePaid(ad);
                }
            }, 1000);
            view.onClick = () -> {
                if (this.listener != null) this.listener.onNativeAdClicked(ad);
            };
            listener.onNativeAdLoaded(view, ad);
            if (view.isAttachedToWindow()) view.onShown.run();
        }, 100);
    }

    /** Frees a loaded ad; its view no longer reports anything. */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
