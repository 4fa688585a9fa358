/*
 * Declares the services a sync component needs: the sync service, loggers, a scope, an error
 * reporter and settings storage.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface SyncDependencies {
    SyncService getSyncService();
    Logger getLogger();
    EventLogger getEventLogger();
    CoroutineScope getScope();
    ErrorReporter getAnalyticsProvider();
    SettingsStorage getSettingsStorage();
}
