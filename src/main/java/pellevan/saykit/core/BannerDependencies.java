package pellevan.saykit.core;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

/**
 * What a MAX web banner loader (MaxBannerWebLoader2) works with: the context (phone or tablet
 * size), the scope its views' listeners run in, the registry of loaded ads and the no-fill
 * tracker.
 */
public interface BannerDependencies {
    Logger getLogger();

    Context getContext();

    CoroutineScope getScope();

    AdNetworkRegistryImpl getAdapterRegistry();

    AdBannerNoFillTracker getAdBannerNoFillTracker();
}
