// Stand-in for the ad SDK's GAM ad base (not on any registry): the mediation creates an ad through
// the adapter, sets its listener, loads it and destroys it; the subclass does the network work.
package io.bidmachine.ads.networks.gam;

import android.content.Context;

import io.bidmachine.AdsFormat;

import java.util.Map;

public abstract class GamAd {
    private final GamNetworkRequest request;
    private final AdsFormat adsFormat;
    private final GamAdParams params;
    private GamAdListener listener;
    private boolean loaded;

    protected GamAd(GamNetworkRequest request, AdsFormat adsFormat, GamAdParams params) {
        this.request = request;
        this.adsFormat = adsFormat;
        this.params = params;
    }

    protected abstract void load(Context context, GamLoadCallback callback);

    protected abstract void destroy();

    protected String getAdUnitId() {
        return params.getAdUnitId();
    }

    protected Map<String, String> getCustomTargeting() {
        return params.getCustomTargeting();
    }

    protected String getContentUrl() {
        return params.getContentUrl();
    }

    public GamAdListener getListener() {
        return listener;
    }

    public void setListener(GamAdListener listener) {
        this.listener = listener;
    }

    public void markLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
