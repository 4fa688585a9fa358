// Stand-in for Google Mobile Ads' MobileAds (the public API is not on any registry): a plain
// ad network that needs no set-up and reports its SDK version.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static final VersionInfo VERSION = new VersionInfo(23, 0, 0);

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static VersionInfo getVersion() {
        return VERSION;
    }
}
