package pellevan.saykit.core;

import Ne.N0_2;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import oe.M_2;

public final class AdMobRewardedLoader extends BaseAdLoader {
    public final AdFormat adType;
    public final String loaderName;
    public RewardedAd rewardedAd;

    public AdMobRewardedLoader(String str, ComponentScope componentScope) {
        super(str, componentScope);
        this.loaderName = "AdMobRewardedLoader";
        this.adType = AdFormat.Rewarded;
    }

    @Override // pellevan.saykit.core.BaseAdLoader
    public final Object loadAdRequest(AdRequest adRequest, AdRequestCoroutine adRequestCoroutine) {
        // The Google Mobile Ads SDK expects ads to be loaded on the main thread, so the load task
        // runs with the main dispatcher.
        Object result = Ne.i_2.g((N0_2) ((ContextSource) this.adContext.getCoroutineContexts()).mainDispatcher.getValue(), new AdMobRewardedLoadTask(this, adRequest, null), adRequestCoroutine);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
    }

    @Override // pellevan.saykit.core.BaseAdLoader
    public final Object presentAd(Activity activity, PresentAdCoroutine presentAdCoroutine) {
        // Showing also runs with the main dispatcher, and the activity is passed to the show task.
        Object result = Ne.i_2.g((N0_2) ((ContextSource) this.adContext.getCoroutineContexts()).mainDispatcher.getValue(), new AdMobRewardedShowTask(this, activity, null), presentAdCoroutine);
        if (result == ue.b_2.g()) {
            return result;
        }
        return M_2.a;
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
        // Both the rewarded ad and the base loader's loadedAd must be set; if either is null, no
        // ad is reported.
        return (this.rewardedAd == null || this.loadedAd == null) ? false : true;
    }
}
