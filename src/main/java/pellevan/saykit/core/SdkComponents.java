package pellevan.saykit.core;

import Ne.P_2;

/**
 * Single access point for the shared SDK services that components pull from the container.
 */
public interface SdkComponents {

    Settings getSettings();

    Storage getStorage();

    Logger getLogger();

    Preferences getPreferences();

    P_2 getScope();

    Analytics getAnalytics();

    EventBus getEventBus();

    BillingClientProvider getBillingClient();

    NetworkManager getNetwork();

    DispatcherProvider getDispatchers();

}
