// Stand-in for Google Mobile Ads AdLoader (not on any registry): loads one native ad for an ad unit.
// A load fills after a moment, answered on the main thread as the SDK answers from the network (an
// ad unit id containing "no-fill" gets no ad): the native ad goes to the builder's listener, then the
// ad listener hears it loaded; a failure goes to the ad listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.concurrent.atomic.AtomicInteger;

public class AdLoader {
    private static final AtomicInteger responses = new AtomicInteger();

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        FullscreenShow.answerLoad(this::answer);
    }

    private void answer() {
        if (adUnitId != null && adUnitId.contains("no-fill")) {
            adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            return;
        }
        ResponseInfo responseInfo = new ResponseInfo(
                "response-" + responses.incrementAndGet(), new AdapterResponseInfo("AdMob Network", "AdMob (default)"), new Bundle());
        if (nativeAdListener != null) {
            nativeAdListener.onNativeAdLoaded(new NativeAd(responseInfo, adListener));
        }
        adListener.onAdLoaded();
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeAdListener, adListener);
        }
    }
}
