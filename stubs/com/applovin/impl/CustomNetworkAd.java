// Stand-in part of the AppLovin MAX SDK (the SDK version whose API the code calls is not served): an
// ad unit whose waterfall, as the publisher set it up in MAX, holds a custom network. MAX keeps that
// waterfall on its own servers; here the stand-in backend holds it as max/<ad unit id>.json,
// {"adapter": "<the custom network's adapter class>", "placement": "<the network's placement id>"}.
// MAX makes the named adapter by its class name with the SDK, starts it, then loads and shows the
// unit's full-screen ads through it, handing the adapter's reports on to the app's listener.
package com.applovin.impl;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import org.json.JSONObject;

import standin.backend.BackendServer;

final class CustomNetworkAd implements MaxAdapterResponseParameters, MaxAdapterInitializationParameters,
        MaxInterstitialAdapterListener, MaxRewardedAdapterListener {
    /** What the network reports back to: the unit's ad engine. */
    interface Reports {
        void loaded();
        void loadFailed(MaxAdapterError error);
        void displayed();
        void displayFailed(MaxAdapterError error);
        void rewarded(MaxReward reward);
        void hidden();
    }

    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;
    private final MaxAdapter adapter;
    private final Reports reports;

    private CustomNetworkAd(String adUnitId, MaxAdFormat format, String placement, MaxAdapter adapter, Reports reports) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
        this.adapter = adapter;
        this.reports = reports;
    }

    /** The unit's custom network, its adapter made and started; null when its waterfall names none. */
    static CustomNetworkAd forAdUnit(String adUnitId, MaxAdFormat format, Reports reports) {
        byte[] held = BackendServer.file("max/" + adUnitId + ".json");
        if (held == null) return null;
        try {
            JSONObject waterfall = new JSONObject(new String(held, "UTF-8"));
            MaxAdapter adapter = (MaxAdapter) Class.forName(waterfall.getString("adapter"))
                    .getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance());
            CustomNetworkAd ad = new CustomNetworkAd(adUnitId, format, waterfall.optString("placement"), adapter, reports);
            adapter.initialize(ad, null, (status, message) -> { });
            return ad;
        } catch (Exception e) {
            throw new IllegalStateException("custom network of " + adUnitId, e);
        }
    }

    void load() {
        if (format == MaxAdFormat.REWARDED) ((MaxRewardedAdapter) adapter).loadRewardedAd(this, null, this);
        else ((MaxInterstitialAdapter) adapter).loadInterstitialAd(this, null, this);
    }

    void show(Activity activity) {
        if (format == MaxAdFormat.REWARDED) ((MaxRewardedAdapter) adapter).showRewardedAd(this, activity, this);
        else ((MaxInterstitialAdapter) adapter).showInterstitialAd(this, activity, this);
    }

    @Override public String getAdUnitId() { return adUnitId; }
    @Override public Bundle getServerParameters() { return new Bundle(); }
    @Override public String getThirdPartyAdPlacementId() { return placement; }
    @Override public String getBidResponse() { return null; }

    @Override public void onInterstitialAdLoaded(Bundle extraInfo) { reports.loaded(); }
    @Override public void onInterstitialAdLoadFailed(MaxAdapterError error) { reports.loadFailed(error); }
    @Override public void onInterstitialAdDisplayed(Bundle extraInfo) { reports.displayed(); }
    @Override public void onInterstitialAdDisplayFailed(MaxAdapterError error) { reports.displayFailed(error); }
    @Override public void onInterstitialAdClicked(Bundle extraInfo) { }
    @Override public void onInterstitialAdHidden(Bundle extraInfo) { reports.hidden(); }
    @Override public void onRewardedAdLoaded(Bundle extraInfo) { reports.loaded(); }
    @Override public void onRewardedAdLoadFailed(MaxAdapterError error) { reports.loadFailed(error); }
    @Override public void onRewardedAdDisplayed(Bundle extraInfo) { reports.displayed(); }
    @Override public void onRewardedAdDisplayFailed(MaxAdapterError error) { reports.displayFailed(error); }
    @Override public void onRewardedAdClicked(Bundle extraInfo) { }
    @Override public void onRewardedAdHidden(Bundle extraInfo) { reports.hidden(); }
    @Override public void onUserRewarded(MaxReward reward, Bundle extraInfo) { reports.rewarded(reward); }
}
