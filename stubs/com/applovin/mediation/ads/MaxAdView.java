// Stand-in for AppLovin MAX's MaxAdView (the SDK version whose API the code calls is not served): a
// plain banner view. A load fills it after a moment (an ad unit id containing "no-fill" gets error 204
// "No Fill"), reported on the main thread as the SDK does; a loaded banner pays its impression's revenue when it
// has been on screen for a second, and a tap on it is a click.
package com.applovin.mediation.ads;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.impl.MediatedAd;
import com.applovin.impl.MediatedError;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxErrorCode;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    /** How long a load takes. */
    private static final long LOAD_MILLIS = 100;
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String customData;
    private MediatedAd loadedAd;
    private boolean paid;

    public MaxAdView(String adUnitId, MaxAdFormat format) {
        super(ActivityThread.currentApplication());
        this.adUnitId = adUnitId;
        this.format = format;
        setOnClickListener(view -> {
            if (loadedAd != null && listener != null) {
                listener.onAdClicked(loadedAd);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public String getCustomData() {
        return customData;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    /** This banner never refreshes on its own. */
    public void stopAutoRefresh() {
    }

    public void loadAd() {
        main.postDelayed(() -> {
            if (listener == null) return;
            if (adUnitId.contains("no-fill")) {
                listener.onAdLoadFailed(adUnitId, new MediatedError(MaxErrorCode.NO_FILL, "No Fill"));
                return;
            }
            loadedAd = new MediatedAd(format, adUnitId, 0L);
            paid = false;
            listener.onAdLoaded(loadedAd);
            payIfShown();
        }, LOAD_MILLIS);
    }

    public void destroy() {
        loadedAd = null;
        listener = null;
        revenueListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        payIfShown();
    }

    private void payIfShown() {
        main.postDelayed(() -> {
            if (loadedAd != null && !paid && isAttachedToWindow()) {
                paid = true;
                if (listener != null) listener.onAdDisplayed(loadedAd);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(loadedAd);
            }
        }, 1000);
    }
}
