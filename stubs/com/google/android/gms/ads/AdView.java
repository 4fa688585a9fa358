// Stand-in for Google Mobile Ads AdView (not on any registry): a plain banner view. A load fills
// it after a moment (an ad unit id containing "no-fill" gets no ad) and reports it on the main
// thread, as the SDK answers from the network; once a loaded banner is on screen its impression
// pays the stand-in revenue to the paid-event listener, and a tap on it is a click. destroy empties it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

public class AdView extends ViewGroup {
    private static final AtomicInteger responses = new AtomicInteger();

    private boolean loaded;
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };
    private OnPaidEventListener paidEventListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (loaded) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    /** The loaded ad's response; null until a load fills. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        FullscreenShow.answerLoad(() -> {
            if (adUnitId != null && adUnitId.contains("no-fill")) {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
                return;
            }
            responseInfo = new ResponseInfo(
                    "response-" + responses.incrementAndGet(), new AdapterResponseInfo("AdMob Network", "AdMob (default)"), new Bundle());
            loaded = true;
            adListener.onAdLoaded();
            if (isAttachedToWindow()) {
                onImpression();
            }
        });
    }

    public void destroy() {
        loaded = false;
        adListener = new AdListener() {
        };
        paidEventListener = null;
    }

    private void onImpression() {
        adListener.onAdImpression();
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.PRECISE, "USD", FullscreenShow.REVENUE_MICROS));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            onImpression();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
