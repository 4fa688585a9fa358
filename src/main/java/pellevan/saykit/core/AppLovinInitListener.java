package pellevan.saykit.core;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final Ne.p_2 continuation;

    public AppLovinInitListener(Ne.p_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        Ne.p_2 continuation = this.continuation;
        // Resumes only while the continuation is active, so a waiter that is no longer active
        // never receives the configuration.
        if (continuation.isActive()) {
            continuation.resumeWith(oe.w_2.c(appLovinSdkConfiguration));
        }
    }
}
