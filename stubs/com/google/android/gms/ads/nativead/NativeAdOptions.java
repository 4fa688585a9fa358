// Stand-in for Google Mobile Ads NativeAdOptions (not on any registry): a native load's options
// (the defaults only).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
