package pellevan.saykit.core;

import Ne.N0_2;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import oe.M_2;

public final class AdMobInterstitialLoader extends BaseAdLoader {
    public InterstitialAd interstitialAd;
    public final String tag;
    public final AdFormat format;

    public AdMobInterstitialLoader(String adUnitId, ComponentScope adContext) {
        super(adUnitId, adContext);
        tag = "AdMobInterstitialLoader";
        format = AdFormat.Interstitial;
    }

    @Override
    public final String getTag() {
        return tag;
    }

    @Override
    public final AdFormat getFormat() {
        return format;
    }

    /**
     * Both the AdMob interstitial and the base loadedAd must be set to count as ready.
     */
    @Override
    public final boolean hasAd() {
        return interstitialAd != null && loadedAd != null;
    }

    @Override
    public final Object presentAd(Activity activity, AdShowContinuation continuation) {
        // Showing and loading both switch to the ui context before the AdMob objects are touched.
        // A suspended result is passed back as is.
        Object result = Ne.i_2.g((N0_2) ((CoroutineContextsImpl) adContext.getCoroutineContexts()).ui.getValue(),
                new AdMobShowJob(this, activity, null), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override
    public final Object loadAdRequest(AdRequest request, AdLoadContinuation continuation) {
        Object result = Ne.i_2.g((N0_2) ((CoroutineContextsImpl) adContext.getCoroutineContexts()).ui.getValue(),
                new AdMobLoadJob(this, request, null), continuation);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }
}
