/*
 * Declares ten accessors, with no default implementations, for settings, storage, logger,
 * preferences, coroutine scope, analytics, event bus, billing client, network and dispatchers.
 */
package pellevan.saykit.core;

import kotlinx.coroutines.CoroutineScope;

public interface SdkComponents {

    Settings getSettings();

    Storage getStorage();

    Logger getLogger();

    Preferences getPreferences();

    CoroutineScope getScope();

    EventLogger getAnalytics();

    EventBus getEventBus();

    BillingClientProvider getBillingClient();

    NetworkManager getNetwork();

    DispatcherProvider getDispatchers();

}
