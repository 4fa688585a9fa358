/*
 * Exposes shared services: consent state, an adapter registry, a logger, a coroutine scope, remote
 * config and event statistics.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface AppComponents {
    ConsentState getAdConfig();

    StorageMarker getAdapterRegistry();

    Logger getLogger();

    CoroutineScope getScope();

    RemoteConfig getRemoteConfig();

    EventLogger getStatistics();
}
