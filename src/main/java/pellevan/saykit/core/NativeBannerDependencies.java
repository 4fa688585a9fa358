package pellevan.saykit.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

/**
 * What a MAX native banner loader (MaxBannerNativeLoader2) works with: the context (its layouts,
 * phone or tablet size), the remote config (whether the media view shows), the scope its loader's
 * listeners run in, the registry of loaded ads and the no-fill tracker.
 */
public interface NativeBannerDependencies {
    Logger getLogger();

    Context getContext();

    CoroutineScope getScope();

    AdConfigProvider getRemoteConfig();

    AdNetworkRegistryImpl getAdNetworkRegistry();

    AdBannerNoFillTracker getNoFillTracker();
}
