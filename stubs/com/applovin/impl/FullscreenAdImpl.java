// Stand-in for the AppLovin MAX SDK's own full-screen ad engine (the SDK version whose API the code
// calls is not served). A plain ad network: a load fills at once, unless the ad unit id contains
// "no-fill", which gets error 204 "No Fill". A show reports displayed, pays the impression's revenue
// to the revenue listener, grants the reward of a rewarded ad, then reports hidden, as if the user
// watched it to the end and closed it; an ad unit id that contains "closed-early" gets no reward, as
// if the user closed it before the end. An ad shows once; a show without a loaded ad fails to display.
// An ad unit whose waterfall holds a custom network is mediated through that network's adapter instead
// (see CustomNetworkAd): its ads load and show as the adapter reports.
package com.applovin.impl;

import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.MaxAdapterError;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class FullscreenAdImpl implements CustomNetworkAd.Reports {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdExpirationListener expirationListener;
    private MediatedAd loadedAd;
    private CustomNetworkAd customNetwork;
    /** The custom network's ad on screen. */
    private MediatedAd shownAd;

    public FullscreenAdImpl(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setExpirationListener(MaxAdExpirationListener listener) {
        this.expirationListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        if (adUnitId.contains("no-fill")) {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, new MediatedError(MaxErrorCode.NO_FILL, "No Fill"));
            }
            return;
        }
        if (customNetwork == null) customNetwork = CustomNetworkAd.forAdUnit(adUnitId, format, this);
        if (customNetwork != null) {
            customNetwork.load();
            return;
        }
        loadedAd = new MediatedAd(format, adUnitId, 0L);
        if (listener != null) {
            listener.onAdLoaded(loadedAd);
        }
    }

    public void showAd(String placement) {
        showAd(placement, null);
    }

    public void showAd(String placement, Activity activity) {
        MediatedAd ad = loadedAd;
        if (ad == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(new MediatedAd(format, adUnitId, 0L),
                        new MediatedError(MaxErrorCode.FULLSCREEN_AD_NOT_READY, "Ad not ready"));
            }
            return;
        }
        loadedAd = null;
        ad.setPlacement(placement);
        if (customNetwork != null) {
            shownAd = ad;
            customNetwork.show(activity);
            return;
        }
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        if (listener instanceof MaxRewardedAdListener && !adUnitId.contains("closed-early")) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, MaxReward.create(1, "reward"));
        }
        if (listener != null) {
            listener.onAdHidden(ad);
        }
    }

    @Override
    public void loaded() {
        loadedAd = new MediatedAd(format, adUnitId, 0L);
        if (listener != null) listener.onAdLoaded(loadedAd);
    }

    @Override
    public void loadFailed(MaxAdapterError error) {
        if (listener != null) listener.onAdLoadFailed(adUnitId, new MediatedError(error.getErrorCode(), error.getErrorMessage()));
    }

    @Override
    public void displayed() {
        if (listener != null) listener.onAdDisplayed(shownAd);
        if (revenueListener != null) revenueListener.onAdRevenuePaid(shownAd);
    }

    @Override
    public void displayFailed(MaxAdapterError error) {
        if (listener != null) listener.onAdDisplayFailed(shownAd, new MediatedError(error.getErrorCode(), error.getErrorMessage()));
    }

    @Override
    public void rewarded(MaxReward reward) {
        if (listener instanceof MaxRewardedAdListener) ((MaxRewardedAdListener) listener).onUserRewarded(shownAd, reward);
    }

    @Override
    public void hidden() {
        if (listener != null) listener.onAdHidden(shownAd);
    }
}
