/*
 * Adapts SayPromo ad-show callbacks to a MAX interstitial adapter listener. Each callback turns
 * its optional creative id into the extra-info Bundle and forwards it to one listener method. The
 * mediation adapter passed to the constructor is not stored.
 */
package pellevan.saykit.core;

import android.os.Bundle;

import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapters.SayGamesMediationAdapter;

import pellevan.saypromo.SayPromoAdShowCallback;
import pellevan.saypromo.SayPromoAdShowError;

public final class SayPromoMaxInterstitialListener implements SayPromoAdShowCallback {
    public final MaxInterstitialAdapterListener listener;

    public SayPromoMaxInterstitialListener(SayGamesMediationAdapter pelleVanMediationAdapter, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        this.listener = maxInterstitialAdapterListener;
    }

    @Override
    public final void onClick(String str) {
        Bundle bundle;
        MaxInterstitialAdapterListener maxInterstitialAdapterListener = this.listener;
        // A null creative id is forwarded as a null Bundle rather than an empty one. Otherwise a
        // one-entry Bundle keyed creative_id is built.
        if (str == null) {
            bundle = null;
        } else {
            bundle = new Bundle(1);
            bundle.putString("creative_id", str);
        }
        maxInterstitialAdapterListener.onInterstitialAdClicked(bundle);
    }

    @Override
    public final void onDisplayed(String str) {
        Bundle bundle;
        MaxInterstitialAdapterListener maxInterstitialAdapterListener = this.listener;
        if (str == null) {
            bundle = null;
        } else {
            bundle = new Bundle(1);
            bundle.putString("creative_id", str);
        }
        maxInterstitialAdapterListener.onInterstitialAdDisplayed(bundle);
    }

    @Override
    public final void onError(SayPromoAdShowError sayPromoAdShowError, String str) {
        Bundle bundle;
        MaxInterstitialAdapterListener maxInterstitialAdapterListener = this.listener;
        if (str == null) {
            bundle = null;
        } else {
            bundle = new Bundle(1);
            bundle.putString("creative_id", str);
        }
        maxInterstitialAdapterListener.onInterstitialAdHidden(bundle);
    }

    @Override
    public final void onHidden(String str) {
        Bundle bundle;
        MaxInterstitialAdapterListener maxInterstitialAdapterListener = this.listener;
        if (str == null) {
            bundle = null;
        } else {
            bundle = new Bundle(1);
            bundle.putString("creative_id", str);
        }
        maxInterstitialAdapterListener.onInterstitialAdHidden(bundle);
    }
}
