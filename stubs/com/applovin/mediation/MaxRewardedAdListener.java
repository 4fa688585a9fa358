// Stand-in for AppLovin MAX's MaxRewardedAdListener (the SDK version whose API the code calls is
// not served).
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
