package pellevan.saykit.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

/**
 * What the attribution SDK's start (AdjustTracker) reads: the app's context and its Facebook
 * context state, the device's id and the scope its deferred deep links run on.
 */
public interface AttributionDependencies {
    AppEnvironment getAppEnvironment();

    CoroutineScope getScope();

    Context getContext();

    DeviceIdentity getDeviceIdentity();

    ContextStateHolder getContextState();
}
