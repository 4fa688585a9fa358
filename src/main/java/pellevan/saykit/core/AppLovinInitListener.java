/*
 * Bridges AppLovin's initialization callback into a suspended coroutine by resuming the stored
 * continuation with the SDK configuration.
 */
package pellevan.saykit.core;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import kotlinx.coroutines.CancellableContinuation;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final CancellableContinuation continuation;

    public AppLovinInitListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        CancellableContinuation continuation = this.continuation;
        // A continuation that was already cancelled or resumed is inactive, so a late or repeated
        // callback is dropped instead of resuming twice.
        if (continuation.isActive()) {
            continuation.resumeWith(appLovinSdkConfiguration);
        }
    }
}
