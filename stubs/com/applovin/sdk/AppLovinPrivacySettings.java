// Stand-in for AppLovin MAX's AppLovinPrivacySettings (the SDK version whose API the code calls is
// not served): the user's consent as the SDK holds it.
package com.applovin.sdk;

public final class AppLovinPrivacySettings {
    private static boolean hasUserConsent;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean hasUserConsent) {
        AppLovinPrivacySettings.hasUserConsent = hasUserConsent;
    }

    public static boolean hasUserConsent() {
        return hasUserConsent;
    }
}
