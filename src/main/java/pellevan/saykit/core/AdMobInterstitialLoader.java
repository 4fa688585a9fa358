/*
 * Loads and shows an AdMob interstitial for one ad unit on top of BaseAdLoader, reporting a fixed
 * tag and the Interstitial format. Both loadAdRequest and presentAd move to the main dispatcher,
 * which adContext's coroutine contexts hold lazily, and run a job object that is given this
 * loader. hasAd checks the stored interstitialAd together with the ad the base class holds.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class AdMobInterstitialLoader extends BaseAdLoader {
    public InterstitialAd interstitialAd;
    /** The full-screen callback of the ad on screen; cleared when the ad is dismissed or fails to show. */
    public FullScreenContentCallback currentCallback;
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

    @Override
    public final boolean hasAd() {
        // Both must be set. A stored InterstitialAd without a loaded ad in the base class counts
        // as no ad, and so does the reverse.
        return interstitialAd != null && getLoadedAd() != null;
    }

    @Override
    public final Object presentAd(Activity activity, Continuation continuation) {
        Object result = BuildersKt.withContext((MainCoroutineDispatcher) ((CoroutineContextHolder2) adContext.getCoroutineContexts()).mainDispatcher.getValue(),
                new AdMobShowJob(this, activity, null), continuation);
        // When the job suspends, withContext returns the COROUTINE_SUSPENDED marker, which must be
        // returned unchanged so the caller suspends. A finished run is reported as Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object loadAdRequest(AdRequest request, Continuation continuation) {
        Object result = BuildersKt.withContext((MainCoroutineDispatcher) ((CoroutineContextHolder2) adContext.getCoroutineContexts()).mainDispatcher.getValue(),
                new AdMobLoadJob(this, request, null), continuation);
        // Same marker rule as presentAd: the marker is returned as is, and anything else becomes
        // Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
