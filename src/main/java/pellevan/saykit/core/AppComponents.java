package pellevan.saykit.core;

import Ne.P_2;

/**
 * Reading the getter names, getAdConfig returns ConsentState and getAdapterRegistry returns
 * StorageMarker.
 */
public interface AppComponents {
    ConsentState getAdConfig();

    StorageMarker getAdapterRegistry();

    Logger getLogger();

    P_2 getScope();

    RemoteConfig getRemoteConfig();

    EventLogger getStatistics();
}
