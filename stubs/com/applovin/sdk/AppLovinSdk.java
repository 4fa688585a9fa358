// Stand-in for AppLovin MAX's AppLovinSdk (the SDK version whose API the code calls is not served):
// one SDK per app. Initialising needs no network: it records the configuration it was given and
// reports itself initialised at once, with the device's country.
package com.applovin.sdk;

import android.content.Context;

import java.util.Locale;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final Context context;
    private AppLovinSdkInitializationConfiguration initializationConfiguration;
    private AppLovinSdkConfiguration configuration;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    /** The SDK the app made (null before), for what MAX does on its own: its adapters. */
    public static synchronized AppLovinSdk getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public void initialize(AppLovinSdkInitializationConfiguration initializationConfiguration, SdkInitializationListener listener) {
        this.initializationConfiguration = initializationConfiguration;
        if (configuration == null) {
            configuration = new AppLovinSdkConfiguration(Locale.getDefault().getCountry());
        }
        if (listener != null) {
            listener.onSdkInitialized(configuration);
        }
    }

    public boolean isInitialized() {
        return configuration != null;
    }

    public AppLovinSdkInitializationConfiguration getInitializationConfiguration() {
        return initializationConfiguration;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /** The debugger is a screen of the real SDK; this stand-in has nothing to show. */
    public void showMediationDebugger() {
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
