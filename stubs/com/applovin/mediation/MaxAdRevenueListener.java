// Stand-in for AppLovin MAX's MaxAdRevenueListener (the SDK version whose API the code calls is not
// served): the revenue an ad's impression paid.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
