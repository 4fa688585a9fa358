// Stand-in for Google Mobile Ads OnPaidEventListener (not on any registry): the revenue an ad's
// impression paid.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
