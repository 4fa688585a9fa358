// Stand-in for AppLovin MAX's MaxRewardedAdapterListener (the SDK version whose API the code calls
// is not served): how an adapter reports its rewarded ad to MAX.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxRewardedAdapterListener {
    void onRewardedAdLoaded(Bundle extraInfo);

    void onRewardedAdLoadFailed(MaxAdapterError error);

    void onRewardedAdDisplayed(Bundle extraInfo);

    void onRewardedAdDisplayFailed(MaxAdapterError error);

    void onRewardedAdClicked(Bundle extraInfo);

    void onRewardedAdHidden(Bundle extraInfo);

    void onUserRewarded(MaxReward reward, Bundle extraInfo);
}
