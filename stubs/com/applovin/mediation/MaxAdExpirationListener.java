// Stand-in for AppLovin MAX's MaxAdExpirationListener (the SDK version whose API the code calls is
// not served): an expired ad that was replaced by a fresh one.
package com.applovin.mediation;

public interface MaxAdExpirationListener {
    void onExpiredAdReloaded(MaxAd expiredAd, MaxAd newAd);
}
