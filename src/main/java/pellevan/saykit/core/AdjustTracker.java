/*
 * Starts the Adjust attribution SDK, after setting up the Facebook SDK, using dependencies
 * supplied by a container, and hands deferred deeplinks to a coroutine. It also implements
 * AttributionDependencies by passing each getter straight to the wrapped provider, so the tracker
 * can stand in wherever those dependencies are needed.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.FacebookSdk;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class AdjustTracker implements AttributionTracker, AttributionDependencies {
    public final AttributionDependencies provider;

    public AdjustTracker(AttributionDependencies dependencyContainer) {
        this.provider = dependencyContainer;
    }

    /**
     * Builds the Adjust config for the "production" environment. The FacebookSdk setup and
     * the readyState flag run under the context-state lock before setFbAppId reads its value.
     */
    public final void initSdk(String string) {
        AdjustConfig adjustConfig = new AdjustConfig(this.provider.getContext(), string, "production");
        // The cast requires the provider's context state to be a ContextState. Locking on it keeps
        // Facebook initialization and the readyState update from interleaving with other code
        // synchronized on the same object.
        ContextState contextState = (ContextState) this.provider.getContextState();
        synchronized (contextState) {
            FacebookSdk.sdkInitialize(contextState.delegate.getContext());
            contextState.readyState.setValue(Boolean.TRUE);
        }
        adjustConfig.setFbAppId(FacebookSdk.getApplicationId());
        // The external device id comes through a DeviceIdentityImpl cast, so any other
        // DeviceIdentity implementation makes this line throw ClassCastException.
        adjustConfig.setExternalDeviceId(((DeviceIdentityImpl) this.provider.getDeviceIdentity()).deviceId);
        adjustConfig.enableCostDataInAttribution();
        adjustConfig.setLogLevel(LogLevel.VERBOSE);
        // The listener runs when Adjust resolves a deferred deeplink; it is set before
        // Adjust.initSdk so it is already registered when the SDK starts.
        adjustConfig.setOnDeferredDeeplinkResponseListener(uri -> handleDeeplink(this, uri));
        Adjust.initSdk(adjustConfig);
    }

    // Handles the deferred deeplink asynchronously; returning false keeps Adjust from opening it itself.
    public static final boolean handleDeeplink(AdjustTracker tracker, Uri uri) {
        BuildersKt.launch(tracker.provider.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchUriContinuation(tracker, uri, null));
        return false;
    }

    @Override
    public final AppEnvironment getAppEnvironment() {
        return this.provider.getAppEnvironment();
    }

    @Override
    public final CoroutineScope getScope() {
        return this.provider.getScope();
    }

    @Override
    public final Context getContext() {
        return this.provider.getContext();
    }

    @Override
    public final DeviceIdentity getDeviceIdentity() {
        return this.provider.getDeviceIdentity();
    }

    @Override
    public final ContextStateHolder getContextState() {
        return this.provider.getContextState();
    }
}
