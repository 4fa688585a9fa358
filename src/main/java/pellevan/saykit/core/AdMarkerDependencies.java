package pellevan.saykit.core;

import Ne.P_2;

import pellevan.shared.platform.CurrentDuration;

/**
 * Collaborators an ad marker needs, including both the primary and the secondary marker.
 */
public interface AdMarkerDependencies {
    Logger getLogger();
    EventLogger getEventLogger();
    ConfigStore getConfigStore();
    P_2 getScope();
    AdMarker getSecondaryAdMarker();
    AdMarker getPrimaryAdMarker();
    CurrentDuration getCurrentDuration();
    AppStateSource getAppStateSource();
}
