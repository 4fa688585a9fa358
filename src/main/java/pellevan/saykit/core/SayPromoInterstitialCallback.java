/*
 * Adapts SayPromo load results to an AppLovin MAX interstitial adapter listener. Failures go
 * through the adapter's error conversion, and successes are reported with an optional creative id
 * bundle.
 */
package pellevan.saykit.core;

import android.os.Bundle;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapters.SayGamesMediationAdapter;

import pellevan.saypromo.SayPromoAdLoadCallback;
import pellevan.saypromo.SayPromoAdLoadError;

public final class SayPromoInterstitialCallback implements SayPromoAdLoadCallback {
    public final MaxInterstitialAdapterListener listener;
    public final SayGamesMediationAdapter adapter;

    public SayPromoInterstitialCallback(MaxInterstitialAdapterListener maxInterstitialAdapterListener, SayGamesMediationAdapter pelleVanMediationAdapter) {
        this.listener = maxInterstitialAdapterListener;
        this.adapter = pelleVanMediationAdapter;
    }

    @Override
    public final void onError(SayPromoAdLoadError sayPromoAdLoadError) {
        // The SayPromo error is converted by the adapter before it is reported.
        this.listener.onInterstitialAdLoadFailed(this.adapter.toMaxAdapterError(sayPromoAdLoadError));
    }

    @Override
    public final void onSuccess(String str) {
        Bundle bundle;
        // With a creative id, the listener gets a one-entry Bundle under creative_id. With null,
        // it gets a null Bundle rather than an empty one.
        if (str != null) {
            // A capacity of 1 matches the single key stored.
            bundle = new Bundle(1);
            bundle.putString("creative_id", str);
        } else {
            bundle = null;
        }
        this.listener.onInterstitialAdLoaded(bundle);
    }
}
