package pellevan.saykit.core;

import Ne.P_2;

/**
 * Collaborators a sync component needs, exposed as getters so one container can supply them.
 */
public interface SyncDependencies {
    SyncService getSyncService();
    Logger getLogger();
    EventLogger getEventLogger();
    P_2 getScope();
    AnalyticsProvider getAnalyticsProvider();
    SettingsStorage getSettingsStorage();
}
