/*
 * MAX calls initialize first, then collectSignal for bidding tokens, then the load and show
 * methods for each ad type. One network client is created lazily and shared by token generation
 * and ad creation. The adapter holds at most one interstitial and one rewarded ad: each load
 * replaces the held ad of its type, each show uses it, and onDestroy releases both. Load outcomes
 * go to MAX through callbacks that get the listener and this adapter. Rewarded show events go
 * through the nested RewardedShowCallback, which decides whether a reward is given.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.sdk.AppLovinSdk;

import pellevan.saykit.core.SayPromoInterstitialCallback;
import pellevan.saykit.core.SayPromoMaxInterstitialListener;
import pellevan.saykit.core.SayPromoRewardedLoadCallback;
import pellevan.saypromo.SayPromo;
import pellevan.saypromo.SayPromoAd;
import pellevan.saypromo.SayPromoAdLoadError;
import pellevan.saypromo.SayPromoAdShowCallback;
import pellevan.saypromo.SayPromoAdShowError;
import pellevan.saypromo.SayPromoKt;
import pellevan.saypromo.SayPromoTokenCallback;

/**
 * MAX custom network adapter for the cross-promo network (pellevan.saypromo). MAX loads it by class
 * name for the ad units whose waterfall holds the network. It loads and shows the network's
 * interstitial and rewarded ads for the placement MAX names, with the bid when the network won an
 * auction, and gives MAX the network's bidding token.
 */
public final class SayGamesMediationAdapter extends MediationAdapterBase
        implements MaxInterstitialAdapter, MaxRewardedAdapter, MaxSignalProvider {
    /** The patch level of this adapter on top of the network's SDK version. */
    private static final String ADAPTER_PATCH = "0";

    /**
     * Stays null until sayPromo() first builds it.
     */
    private SayPromo sayPromo;
    /**
     * Null before the first interstitial load and after onDestroy; a show in that state reports
     * AD_NOT_READY.
     */
    private SayPromoAd interstitialAd;
    /**
     * Null before the first rewarded load and after onDestroy; a show in that state reports
     * AD_NOT_READY.
     */
    private SayPromoAd rewardedAd;

    public SayGamesMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener) {
        // Creates the shared client, then reports success at once; nothing here waits on the
        // network or reports a failure.
        sayPromo();
        listener.onCompletion(InitializationStatus.INITIALIZED_SUCCESS, null);
    }

    @Override
    public String getSdkVersion() {
        return SayPromo.Version.getName();
    }

    @Override
    public String getAdapterVersion() {
        // An SDK version name of 1.2.3 gives the adapter version 1.2.3.0.
        return getSdkVersion() + "." + ADAPTER_PATCH;
    }

    @Override
    public void onDestroy() {
        // Each ad is destroyed and then cleared, so later shows report AD_NOT_READY; the network
        // client itself is kept.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    @Override
    public void collectSignal(MaxAdapterSignalCollectionParameters parameters, Activity activity, MaxSignalCollectionListener listener) {
        // The token is handed to MAX as this network's bid signal; on failure MAX gets the
        // network's message.
        sayPromo().generateToken(new SayPromoTokenCallback() {
            @Override
            public void onSuccess(String token) {
                listener.onSignalCollected(token);
            }

            @Override
            public void onError(String message) {
                listener.onSignalCollectionFailed(message);
            }
        });
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // The previous interstitial is destroyed before it is replaced, so only the newest one
        // stays live.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = createAd(parameters);
        // The result of the load reaches MAX only through this callback; the method returns before
        // the load finishes.
        interstitialAd.load(new SayPromoInterstitialCallback(listener, this));
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        if (interstitialAd == null) {
            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }
        interstitialAd.show(activity, new SayPromoMaxInterstitialListener(this, listener));
    }

    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        // Same replacement rule as for interstitials: the old rewarded ad is destroyed and the new
        // one takes its place.
        rewardedAd = createAd(parameters);
        rewardedAd.load(new SayPromoRewardedLoadCallback(listener, this));
    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters parameters, Activity activity, MaxRewardedAdapterListener listener) {
        if (rewardedAd == null) {
            listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
            return;
        }
        // A new callback for each show, so its displayed flag starts false every time.
        rewardedAd.show(activity, new RewardedShowCallback(listener));
    }

    /**
     * The network's load errors as MAX knows them; the network's own message goes with the error.
     */
    public MaxAdapterError toMaxAdapterError(SayPromoAdLoadError error) {
        MaxAdapterError base;
        // Checks run in order and the first match wins; for example, a Parse error becomes
        // SERVER_ERROR, and any subtype not listed becomes UNSPECIFIED.
        if (error instanceof SayPromoAdLoadError.NoFill) {
            base = MaxAdapterError.NO_FILL;
        } else if (error instanceof SayPromoAdLoadError.NoInternet) {
            base = MaxAdapterError.NO_CONNECTION;
        } else if (error instanceof SayPromoAdLoadError.Timeout) {
            base = MaxAdapterError.TIMEOUT;
        } else if (error instanceof SayPromoAdLoadError.Server || error instanceof SayPromoAdLoadError.IoServer
                || error instanceof SayPromoAdLoadError.Parse) {
            base = MaxAdapterError.SERVER_ERROR;
        } else if (error instanceof SayPromoAdLoadError.IoFile || error instanceof SayPromoAdLoadError.NoSpace) {
            base = MaxAdapterError.INTERNAL_ERROR;
        } else {
            base = MaxAdapterError.UNSPECIFIED;
        }
        // Wraps the chosen base error with code 0 and the network's own message.
        return new MaxAdapterError(base, 0, error.getMessage());
    }

    private SayPromo sayPromo() {
        if (sayPromo == null) {
            // Built once from the application context, then reused for every token and ad.
            sayPromo = SayPromoKt.SayPromo(getApplicationContext());
        }
        return sayPromo;
    }

    /**
     * The placement is the network's placement id for the ad unit; a bid response means the
     * network won the auction and serves that bid.
     */
    private SayPromoAd createAd(MaxAdapterResponseParameters parameters) {
        String placementId = parameters.getThirdPartyAdPlacementId();
        String bidResponse = parameters.getBidResponse();
        // A null, empty or blank bid means a plain placement load; for example, "  " trims to
        // empty and takes this path, while any other text loads that bid.
        if (bidResponse == null || bidResponse.trim().isEmpty()) {
            return sayPromo().createAd(placementId);
        }
        return sayPromo().createAd(placementId, bidResponse);
    }

    private static Bundle creativeBundle(String creativeId) {
        // A missing creative id gives MAX no bundle rather than an empty one.
        if (creativeId == null) {
            return null;
        }
        Bundle bundle = new Bundle(1);
        bundle.putString("creative_id", creativeId);
        return bundle;
    }

    /**
     * Shows of a rewarded cross-promo ad. The reward is earned once the displayed ad is closed; a
     * show error reaches MAX as the ad being hidden without a reward, as for interstitials.
     */
    private static final class RewardedShowCallback implements SayPromoAdShowCallback {
        private final MaxRewardedAdapterListener listener;
        /**
         * Set only by onDisplayed; it gates the reward in onHidden.
         */
        private boolean displayed;

        RewardedShowCallback(MaxRewardedAdapterListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDisplayed(String creativeId) {
            displayed = true;
            listener.onRewardedAdDisplayed(creativeBundle(creativeId));
        }

        @Override
        public void onClick(String creativeId) {
            listener.onRewardedAdClicked(creativeBundle(creativeId));
        }

        @Override
        public void onError(SayPromoAdShowError error, String creativeId) {
            // This path reports no reward even if the ad had already been displayed.
            listener.onRewardedAdHidden(creativeBundle(creativeId));
        }

        @Override
        public void onHidden(String creativeId) {
            // The reward, amount 1 with an empty label, goes out before the hidden event. For
            // example, onDisplayed then onHidden yields onUserRewarded then onRewardedAdHidden,
            // while onHidden alone yields only onRewardedAdHidden.
            if (displayed) {
                listener.onUserRewarded(MaxReward.create(1, ""), creativeBundle(creativeId));
            }
            listener.onRewardedAdHidden(creativeBundle(creativeId));
        }
    }
}
