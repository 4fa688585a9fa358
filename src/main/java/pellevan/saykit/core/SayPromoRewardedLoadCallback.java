/*
 * Relays SayPromo rewarded-ad load results to an AppLovin MAX adapter listener: errors are
 * converted through the mediation adapter's toMaxAdapterError, and a success reports the loaded
 * ad.
 */
package pellevan.saykit.core;

import android.os.Bundle;

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapters.SayGamesMediationAdapter;

import pellevan.saypromo.SayPromoAdLoadCallback;
import pellevan.saypromo.SayPromoAdLoadError;

public final class SayPromoRewardedLoadCallback implements SayPromoAdLoadCallback {
    public final MaxRewardedAdapterListener listener;
    public final SayGamesMediationAdapter adapter;

    public SayPromoRewardedLoadCallback(MaxRewardedAdapterListener listener, SayGamesMediationAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public final void onError(SayPromoAdLoadError error) {
        listener.onRewardedAdLoadFailed(adapter.toMaxAdapterError(error));
    }

    @Override
    public final void onSuccess(String creativeId) {
        // A null creative id gives a null bundle; otherwise a one-entry Bundle carries the id
        // under the key creative_id.
        Bundle bundle;
        if (creativeId == null) {
            bundle = null;
        } else {
            bundle = new Bundle(1);
            bundle.putString("creative_id", creativeId);
        }
        listener.onRewardedAdLoaded(bundle);
    }
}
