// Stand-in for Google Mobile Ads' MobileAds (the public API is not on any registry): a plain
// ad network that needs no set-up and reports its SDK version. Initialising reports the SDK itself
// as its one ready adapter; the ad inspector has nothing to show and reports itself closed at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static final VersionInfo VERSION = new VersionInfo(23, 0, 0);
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = new AdapterStatus() {
            @Override
            public State getInitializationState() {
                return State.READY;
            }

            @Override
            public String getDescription() {
                return "Ready";
            }

            @Override
            public int getLatency() {
                return 0;
            }
        };
        Map<String, AdapterStatus> statuses = Collections.singletonMap(MobileAds.class.getName(), ready);
        InitializationStatus status = () -> statuses;
        listener.onInitializationComplete(status);
    }

    public static VersionInfo getVersion() {
        return VERSION;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        listener.onAdInspectorClosed(null);
    }
}
