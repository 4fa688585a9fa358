// Stand-in for Google Mobile Ads OnInitializationCompleteListener (not on any registry).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
