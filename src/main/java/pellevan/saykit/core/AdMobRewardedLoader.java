/*
 * Rewarded-format AdMob loader built on BaseAdLoader: loading and showing each run a task on the
 * main dispatcher, and hasAd needs both this loader's RewardedAd and the base class's loaded ad.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class AdMobRewardedLoader extends BaseAdLoader {
    public final AdFormat adType;
    public final String loaderName;
    /**
     * Held AdMob rewarded ad; hasAd reports false while it is null.
     */
    public RewardedAd rewardedAd;

    public AdMobRewardedLoader(String str, ComponentScope componentScope) {
        super(str, componentScope);
        this.loaderName = "AdMobRewardedLoader";
        this.adType = AdFormat.Rewarded;
    }

    @Override // pellevan.saykit.core.BaseAdLoader
    public final Object loadAdRequest(AdRequest adRequest, Continuation adRequestCoroutine) {
        // withContext switches to the main dispatcher taken from the context holder and suspends
        // until AdMobRewardedLoadTask finishes.
        Object result = BuildersKt.withContext((MainCoroutineDispatcher) ((CoroutineContextHolder2) this.adContext.getCoroutineContexts()).mainDispatcher.getValue(), new AdMobRewardedLoadTask(this, adRequest, null), adRequestCoroutine);
        // The suspension marker goes back unchanged so the caller suspends; any finished result is
        // replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override // pellevan.saykit.core.BaseAdLoader
    public final Object presentAd(Activity activity, Continuation presentAdCoroutine) {
        // Runs AdMobRewardedShowTask with the activity on the same main dispatcher, with the same
        // suspend-or-Unit handling.
        Object result = BuildersKt.withContext((MainCoroutineDispatcher) ((CoroutineContextHolder2) this.adContext.getCoroutineContexts()).mainDispatcher.getValue(), new AdMobRewardedShowTask(this, activity, null), presentAdCoroutine);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override // pellevan.saykit.core.BaseAdLoader
    public final String getTag() {
        return this.loaderName;
    }

    @Override // pellevan.saykit.core.BaseAdLoader
    public final AdFormat getFormat() {
        return this.adType;
    }

    @Override // pellevan.saykit.core.BaseAdLoader
    public final boolean hasAd() {
        // True only when both references are non-null.
        return (this.rewardedAd == null || getLoadedAd() == null) ? false : true;
    }
}
