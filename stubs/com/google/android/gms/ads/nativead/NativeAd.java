// Stand-in for Google Mobile Ads NativeAd (not on any registry): one loaded native ad with plain
// texts and no icon. Shown in a NativeAdView, its impression pays the stand-in revenue to the
// paid-event listener and is reported to the loader's ad listener.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullscreenShow;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    private final ResponseInfo responseInfo;
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;

    public NativeAd(ResponseInfo responseInfo, AdListener adListener) {
        this.responseInfo = responseInfo;
        this.adListener = adListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "A native test ad.";
    }

    public String getAdvertiser() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public void destroy() {
        adListener = null;
        paidEventListener = null;
    }

    /** Called by the view it is shown in, once on screen. */
    void onImpression() {
        if (adListener == null) return;
        adListener.onAdImpression();
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(new AdValue(AdValue.PrecisionType.PRECISE, "USD", FullscreenShow.REVENUE_MICROS));
        }
    }

    void onClick() {
        if (adListener != null) adListener.onAdClicked();
    }
}
