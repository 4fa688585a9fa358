// Stand-in for AppLovin MAX's MaxAdViewAdListener (the SDK version whose API the code calls is not
// served): the events of a banner view.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
