/*
 * Wraps an AppLovin MAX rewarded ad for one ad unit, acting as its listener and relaying rewards
 * onto the base loader's event channel. The MAX ad object exists only after initAdUnit, so any
 * property, listener, show or config call made before that does nothing. Each reward is reported
 * with a price estimate built from the current load options and with ad info resolved through the
 * base class.
 */
package pellevan.saykit.core;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MaxRewardedLoader extends BaseAdLoader2 implements MaxRewardedAdListener {
    /**
     * Null until initAdUnit runs, and every other method checks it before use.
     */
    public MaxRewardedAd rewardedAd;
    public boolean loaded;
    public final String logTag = "MaxRewardedLoader";

    public MaxRewardedLoader(String str, ComponentScope componentScope) {
        super(str, componentScope);
    }

    @Override
    public final void applyProperty(String str, Object obj) {
        MaxRewardedAd maxRewardedAd = this.rewardedAd;
        if (maxRewardedAd != null) {
            maxRewardedAd.setLocalExtraParameter(str, obj);
        }
    }

    @Override
    public final String getLogTag() {
        return this.logTag;
    }

    @Override
    public final void initAdUnit(String str) {
        // Guarded by loaded, so only the first ad unit id takes effect. Later calls with another
        // id are ignored and keep the first instance and listener.
        if (!this.loaded) {
            MaxRewardedAd instance = MaxRewardedAd.getInstance(str);
            instance.setListener(this);
            this.rewardedAd = instance;
            this.loaded = true;
        }
    }

    @Override
    public final boolean isBusy() {
        MaxRewardedAd maxRewardedAd = this.rewardedAd;
        // True only once the ad exists and MAX reports it ready to show.
        return maxRewardedAd != null && maxRewardedAd.isReady();
    }

    @Override
    public final boolean isInitialized() {
        return this.loaded;
    }

    @Override
    public final void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        LoadOptions loadOptions = this.options;
        // With no options yet there is no estimate, and the MaxAdData then carries null in its
        // place.
        PriceEstimate priceEstimate = loadOptions != null ? new PriceEstimate(loadOptions.isBadCpmFilterEnabled(), loadOptions.getBadCpmFilterCoefficient(), loadOptions.getUnitType(), loadOptions.getFloor(), loadOptions.getBadCpmFilterNetworks()) : null;
        String adUnitId = getAdUnitId();
        AdInfo adInfo = getLoadedAdOrFallback(new MaxAdData(maxAd, priceEstimate, adUnitId), "onUserRewarded");
        this.eventChannel.tryEmit(new UserRewarded(adInfo));
    }

    @Override
    public final void presentAd(Activity activity, String str) {
        MaxRewardedAd maxRewardedAd = this.rewardedAd;
        if (maxRewardedAd != null) {
            // MAX's placement argument is left null, and str is passed as the custom data.
            maxRewardedAd.showAd((String) null, str, activity);
        }
    }

    @Override
    public final void release() {
        MaxRewardedAd maxRewardedAd = this.rewardedAd;
        if (maxRewardedAd != null) {
            maxRewardedAd.loadAd();
        }
    }

    public static final void forwardRevenue(Function1 function1, MaxAd maxAd) {
        function1.invoke(maxAd);
    }

    public static final void forwardExpiration(Function2 function2, MaxAd maxAd, MaxAd maxAd2) {
        function2.invoke(maxAd, maxAd2);
    }

    @Override
    public final void setRevenueListener(Function1 function1) {
        // Must be called after initAdUnit, because a listener set earlier is dropped, not queued.
        MaxRewardedAd maxRewardedAd = this.rewardedAd;
        if (maxRewardedAd != null) {
            maxRewardedAd.setRevenueListener(ad -> forwardRevenue(function1, ad));
        }
    }

    @Override
    public final void setReloadListener(Function2 function2) {
        MaxRewardedAd maxRewardedAd = this.rewardedAd;
        if (maxRewardedAd != null) {
            // Each expiration callback hands over both the expired ad and its replacement.
            maxRewardedAd.setExpirationListener((expiredAd, reloadedAd) -> forwardExpiration(function2, expiredAd, reloadedAd));
        }
    }

    @Override
    public final void setConfig(String str, String str2) {
        MaxRewardedAd maxRewardedAd = this.rewardedAd;
        if (maxRewardedAd != null) {
            maxRewardedAd.setExtraParameter(str, str2);
        }
    }
}
